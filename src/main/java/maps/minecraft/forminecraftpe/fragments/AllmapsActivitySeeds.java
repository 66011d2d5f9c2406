/*
 * Lists the seed entries of the host SeedActivity in a RecyclerView and sends each tap either to
 * the activity's rewarded unlock or to a DetailsFragmentSeeds page. The adapter is built on the
 * activity's own allList, so onDataChanged can have the activity rebuild that list, sort premium
 * entries to the end and then redraw. The host must be a SeedActivity, and the parent fragment's
 * child manager must own the tab_container view.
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
import maps.minecraft.forminecraftpe.SeedActivity;
import maps.minecraft.forminecraftpe.adapters.AllMapsAdapterSeeds;
import maps.minecraft.forminecraftpe.datamodel.MapSeeds;
import maps.minecraft.forminecraftpe.network.DataChangeListener;

import pocket.mcpe.manager.R;

public class AllmapsActivitySeeds extends Fragment implements DataChangeListener{

    private ObservableRecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Reference to the activity's allList, taken in onCreateView; the click callbacks index it by
     * adapter position, so its order must match what the adapter shows.
     */
    private ArrayList<MapSeeds> mapsArray;
    ProgressDialog progress;

    public static AllmapsActivitySeeds newInstance() {
        AllmapsActivitySeeds fragment = new AllmapsActivitySeeds();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_for_any_recycler,
                container, false);
        mRecyclerView = (ObservableRecyclerView) layout.findViewById(R.id.my_recycler_view);

        mRecyclerView.setHasFixedSize(false);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        mapsArray = ((SeedActivity) getActivity()).allList;
        progress = new ProgressDialog(getActivity());
        progress.setMax(100);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Both callbacks receive the adapter position of the tapped row and act the same way,
        // whether the card or its button was hit.
        mAdapter = new AllMapsAdapterSeeds(mapsArray, new AllMapsAdapterListener() {
            @Override
            public void onCardClicked(View view, int position) {
                // A premium entry that is still locked goes to the activity's rewarded flow; a
                // free entry, or a premium one already unlocked, opens the details page.
                if (mapsArray.get(position).isPremium() && mapsArray.get(position).isLocked()) {
                    ((SeedActivity) getActivity()).showRewarded(mapsArray.get(position));
                }
                else {
                    // The details page replaces the tab container in the parent fragment's child
                    // manager and joins the back stack, so Back returns to this list.
                    getParentFragment().getChildFragmentManager()
                            .beginTransaction()
                            .replace(R.id.tab_container, DetailsFragmentSeeds.newInstance(mapsArray.get(position)))
                            .addToBackStack("myStack")
                            .commit();
                }
            }

            @Override
            public void onButtonClicked(View view, int position) {
                if (mapsArray.get(position).isPremium() && mapsArray.get(position).isLocked()) {
                    ((SeedActivity) getActivity()).showRewarded(mapsArray.get(position));
                }
                else {
                    getParentFragment().getChildFragmentManager()
                            .beginTransaction()
                            .replace(R.id.tab_container, DetailsFragmentSeeds.newInstance(mapsArray.get(position)))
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
        ((SeedActivity) getActivity()).prepareAllMapsArray();
        // non-premium items first, premium items last
        Collections.sort(((SeedActivity) getActivity()).allList, new Comparator<MapSeeds>() {
            @Override
            public int compare(MapSeeds map1, MapSeeds map2) {
                // Orders by the premium flag alone: premium against free gives 1, free against
                // premium gives -1, equal flags give 0. Collections.sort is stable, so [P a, F b,
                // P c, F d] becomes [F b, F d, P a, P c].
                int result = 0;
                if (map1.isPremium()) {
                    if (!map2.isPremium()) {
                        result = 1;
                    }
                }
                else {
                    if (map2.isPremium()) {
                        result = -1;
                    }
                }
                return result;
            }
        });
        // Skips the redraw while no view exists yet, since mRecyclerView is only set in
        // onCreateView.
        if (mRecyclerView != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

}
