/*
 * Shows the modded-map list in a RecyclerView whose adapter reads the hosting ModdedMapsActivity's
 * allList. A tap on a card or on its button is checked first. A premium entry that is still locked
 * goes to the activity's rewarded ad. Any other entry opens DetailsFragmentModdedMaps in the
 * parent fragment's tab container, on the back stack. When data changes, the activity rebuilds
 * allList, the list is sorted with non-premium entries first, and the adapter is told to redraw if
 * the view exists. The fragment assumes a ModdedMapsActivity host and a parent fragment holding
 * tab_container.
 */
package maps.minecraft.forminecraftpe.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import maps.minecraft.forminecraftpe.AllMapsAdapterListener;
import maps.minecraft.forminecraftpe.ModdedMapsActivity;
import maps.minecraft.forminecraftpe.adapters.AllMapsAdapterModdedMaps;
import maps.minecraft.forminecraftpe.datamodel.MapModdedMaps;
import maps.minecraft.forminecraftpe.network.DataChangeListener;

import pocket.mcpe.manager.R;

public class AllmapsActivityModdedMaps extends Fragment implements DataChangeListener {

    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;
    private ObservableRecyclerView mRecyclerView;

    private ArrayList<MapModdedMaps> mapsArray;
    ProgressDialog progress;

    public static AllmapsActivityModdedMaps newInstance() {
        AllmapsActivityModdedMaps fragment = new AllmapsActivityModdedMaps();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewGroup layout = (ViewGroup) inflater.inflate(
                R.layout.fragment_for_any_recycler, container, false);

        mRecyclerView = layout.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(false);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Stores the activity's list reference. Click positions from the adapter are looked up in
        // this list, so it must match what the adapter displays.
        mapsArray = ((ModdedMapsActivity) getActivity()).allList;

        progress = new ProgressDialog(getActivity());
        progress.setMax(100);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        mAdapter = new AllMapsAdapterModdedMaps(mapsArray, new AllMapsAdapterListener() {
            @Override
            public void onCardClicked(View v, int pos) {
                // Both flags must be true to require the ad. A premium entry that is already
                // unlocked goes straight to its details.
                if (mapsArray.get(pos).isPremium() && mapsArray.get(pos).isLocked()) {
                    ((ModdedMapsActivity) getActivity()).showRewarded(mapsArray.get(pos));
                } else {

                    // Uses the parent's child fragment manager so the details take over
                    // tab_container. The back-stack entry lets Back return to the list.
                    getParentFragment().getChildFragmentManager().beginTransaction()
                            .replace(R.id.tab_container, DetailsFragmentModdedMaps.newInstance(mapsArray.get(pos)))
                            .addToBackStack("myStack")
                            .commit();
                }
            }

            @Override
            public void onButtonClicked(View v, int pos) {
                // Mirrors the card handler, so tapping the button routes the same way.
                if (mapsArray.get(pos).isPremium() && mapsArray.get(pos).isLocked()) {
                    ((ModdedMapsActivity) getActivity()).showRewarded(mapsArray.get(pos));
                } else {

                    getParentFragment().getChildFragmentManager().beginTransaction()
                            .replace(R.id.tab_container, DetailsFragmentModdedMaps.newInstance(mapsArray.get(pos)))
                            .addToBackStack("myStack")
                            .commit();
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        return layout;
    }

    @Override
    public void onDataChanged() {
        ((ModdedMapsActivity) getActivity()).prepareAllMapsArray();

        // Reorders the activity's list in place after prepareAllMapsArray. The stable sort moves
        // premium entries to the end and keeps order inside each group, so [P, A, Q, B] becomes
        // [A, B, P, Q].
        Collections.sort(((ModdedMapsActivity) getActivity()).allList, new Comparator<MapModdedMaps>() {
            @Override
            public int compare(MapModdedMaps o1, MapModdedMaps o2) {
                if (o1.isPremium() && !o2.isPremium()) {
                    return 1;
                } else if (!o1.isPremium() && o2.isPremium()) {
                    return -1;
                }
                return 0;
            }
        });

        // If the view has not been created yet, the list is still rebuilt and sorted, but no
        // adapter is notified.
        if (mRecyclerView != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
