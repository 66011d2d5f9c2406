/*
 * Hosts one tab of the mods section. onCreateView inflates an empty layout and puts a child
 * fragment into R.id.tab_container: AllmapsActivityMods when the category equals "allmaps" in any
 * case, otherwise a RecyclerListFragmentMods for the given category.
 */
package maps.minecraft.forminecraftpe.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pocket.mcpe.manager.R;

public class PlaceholderFragmentMods extends Fragment {
    /**
     * Stores the category name string; newInstance writes it and onCreateView reads it under this
     * key.
     */
    private static final String ARG_SECTION_NAME = "section_number";

    public static PlaceholderFragmentMods newInstance(String categoryName) {
        PlaceholderFragmentMods fragment = new PlaceholderFragmentMods();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NAME, categoryName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_empty_mods, container, false);

        String category = getArguments().getString(ARG_SECTION_NAME);
        Fragment fragment = null;
        // Needs a non-null category, which newInstance must have received.
        if (category.equalsIgnoreCase("allmaps")) {
            fragment = AllmapsActivityMods.newInstance();
        }else {
            fragment = RecyclerListFragmentMods.newInstance(category);
        }
        // Committed through the child manager, so the list lives inside this tab and its
        // transactions stay local to it.
        getChildFragmentManager().beginTransaction().replace(R.id.tab_container, fragment).commit();
        return rootView;
    }
}
