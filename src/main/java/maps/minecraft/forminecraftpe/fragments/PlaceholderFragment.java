/*
 * Hosts one tab of the worlds section. It inflates an empty layout and places one child in
 * R.id.tab_container: the all-maps screen when the category is "allmaps" in any case, otherwise a
 * RecyclerListFragment for that category. The child list later swaps its details screen into the
 * same container.
 */
package maps.minecraft.forminecraftpe.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pocket.mcpe.manager.R;

public class PlaceholderFragment extends Fragment {
    /**
     * The key is named after a number, but it holds the category name string; newInstance and
     * onCreateView must use the same key.
     */
    private static final String ARG_SECTION_NAME = "section_number";

    public static PlaceholderFragment newInstance(String categoryName) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NAME, categoryName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_empty_worlds, container, false);

        String category = getArguments().getString(ARG_SECTION_NAME);
        Fragment fragment = null;
        // category must be non-null, which newInstance guarantees only if it was given a non-null
        // name.
        if (category.equalsIgnoreCase("allmaps")) {
            fragment = AllmapsActivity.newInstance();
        }else {
            fragment = RecyclerListFragment.newInstance(category);
        }
        // Replaces the container's current child. RecyclerListFragment uses this fragment's child
        // manager to push details into this same container, with a back-stack entry.
        getChildFragmentManager().beginTransaction().replace(R.id.tab_container, fragment).commit();
        return rootView;
    }
}
