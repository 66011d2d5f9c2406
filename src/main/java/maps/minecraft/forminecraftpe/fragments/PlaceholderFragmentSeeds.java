/*
 * Hosts one tab of the seeds section. It inflates its empty layout and, as a child, shows
 * AllmapsActivitySeeds for the category "allmaps" (case ignored) or a RecyclerListFragmentSeeds
 * for any other category name, inside R.id.tab_container.
 */
package maps.minecraft.forminecraftpe.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pocket.mcpe.manager.R;

public class PlaceholderFragmentSeeds extends Fragment {
    /**
     * Despite the name, the value is the category string passed to newInstance.
     */
    private static final String ARG_SECTION_NAME = "section_number";

    public static PlaceholderFragmentSeeds newInstance(String categoryName) {
        PlaceholderFragmentSeeds fragment = new PlaceholderFragmentSeeds();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NAME, categoryName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_empty_seeds, container, false);

        String category = getArguments().getString(ARG_SECTION_NAME);
        Fragment fragment = null;
        // Throws if the stored category is null; only names given through newInstance are
        // expected.
        if (category.equalsIgnoreCase("allmaps")) {
            fragment = AllmapsActivitySeeds.newInstance();
        }else {
            fragment = RecyclerListFragmentSeeds.newInstance(category);
        }
        // Uses the child manager so the nested list belongs to this tab; replace keeps a single
        // child in the container.
        getChildFragmentManager().beginTransaction().replace(R.id.tab_container, fragment).commit();
        return rootView;
    }
}
