/*
 * Hosts one tab of the skins section. onCreateView inflates an empty layout and fills
 * R.id.tab_container with AllmapsActivitySkins when the category is "allmaps", compared ignoring
 * case, or else with a RecyclerListFragmentSkins for that category.
 */
package maps.minecraft.forminecraftpe.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pocket.mcpe.manager.R;

public class PlaceholderFragmentSkins extends Fragment {
    /**
     * Carries the category name string, written by newInstance and read by onCreateView.
     */
    private static final String ARG_SECTION_NAME = "section_number";

    public static PlaceholderFragmentSkins newInstance(String categoryName) {
        PlaceholderFragmentSkins fragment = new PlaceholderFragmentSkins();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NAME, categoryName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_empty_skins, container, false);

        String category = getArguments().getString(ARG_SECTION_NAME);
        Fragment fragment = null;
        // The stored category must be non-null; equalsIgnoreCase is called on it directly.
        if (category.equalsIgnoreCase("allmaps")) {
            fragment = AllmapsActivitySkins.newInstance();
        }else {
            fragment = RecyclerListFragmentSkins.newInstance(category);
        }
        // Child transaction, so the nested list is scoped to this tab; replace swaps out any
        // earlier child.
        getChildFragmentManager().beginTransaction().replace(R.id.tab_container, fragment).commit();
        return rootView;
    }
}
