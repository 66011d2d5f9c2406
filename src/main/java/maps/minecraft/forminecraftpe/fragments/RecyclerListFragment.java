/*
 * Lists the worlds of one category. onCreateView gets the entries for the category from
 * MainActivity, sorts them in reverse order and splices in the activity's native ad entries. It
 * then builds a CardsListAdapter over that same list, so later changes show after
 * notifyDataSetChanged. Tapping a card or its button asks the activity to show a rewarded item for
 * locked premium entries; other entries open DetailsFragment with a shared-image transition in the
 * parent fragment's tab container. onDataChanged rebuilds the list and re-inserts the ads. The
 * host must be MainActivity and the fragment must have a parent fragment.
 */
package maps.minecraft.forminecraftpe.fragments;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.albinmathew.transitions.fragment.FragmentTransitionLauncher;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import maps.minecraft.forminecraftpe.AllMapsAdapterListener;
import maps.minecraft.forminecraftpe.MainActivity;
import maps.minecraft.forminecraftpe.adapters.CardsListAdapter;
import maps.minecraft.forminecraftpe.datamodel.MapWorlds;
import maps.minecraft.forminecraftpe.network.DataChangeListener;

import pocket.mcpe.manager.R;

public class RecyclerListFragment extends Fragment implements DataChangeListener {

    /**
     * Shared with the adapter as its backing list; holds both world entries and inserted ad
     * entries.
     */
    ArrayList<MapWorlds> maps;
    ProgressDialog progress;
    ObservableRecyclerView recyclerView;
    String cat;

    /**
     * Collects every ad batch passed to onNativeAdsReady.
     */
    private ArrayList<MapWorlds> nativeAds = new ArrayList<>();

    /**
     * The category String is stored as a Serializable; onCreateView reads it back with getString
     * under the same key.
     */
    public static RecyclerListFragment newInstance(String category) {
        RecyclerListFragment f = new RecyclerListFragment();
        Bundle args = new Bundle();
        args.putSerializable("category", category);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        cat = getArguments().getString("category");
        maps = new ArrayList<>();
        // On first creation this runs before recyclerView is assigned, so its notify step is
        // skipped.
        prepareMapsArray();
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_for_any_recycler, container, false);
        recyclerView = (ObservableRecyclerView) layout.findViewById(R.id.my_recycler_view);
        progress = new ProgressDialog(getActivity());
        progress.setMax(100);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress = new ProgressDialog(getActivity());
        progress.setMax(100);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        recyclerView.setHasFixedSize(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        // Ads are merged into maps before the adapter is created, so the first layout already
        // contains them.
        if (((MainActivity) getActivity()).nativeAds != null) {
            if (!((MainActivity) getActivity()).nativeAds.isEmpty()) {
                onNativeAdsReady(((MainActivity) getActivity()).nativeAds);
            }
        }



        // A card tap is routed to onButtonClicked, so both taps behave the same.
        CardsListAdapter mRecylerAdapter = new CardsListAdapter(maps, getActivity(), new AllMapsAdapterListener() {
            @Override
            public void onCardClicked(View view, int position) {
                onButtonClicked(view, position);
            }

            @Override
            public void onButtonClicked(View view, int position) {
                // A locked premium entry goes to the activity's rewarded flow instead of opening
                // details.
                if (maps.get(position).isPremium() && maps.get(position).isLocked()){
                    ((MainActivity) getActivity()).showRewarded(maps.get(position));
                }
                else {
                    ImageView mImg = (ImageView) view.findViewById(R.id.imageView);
                    // The drawable is null until the card image has loaded, and then the tap does
                    // nothing.
                    BitmapDrawable drawable = (BitmapDrawable) mImg.getDrawable();
                    if (drawable != null) {
                        Bitmap yourBitmap = drawable.getBitmap();

                        // The card's bitmap is handed to the transition so the details header can
                        // animate from the card image.
                        final DetailsFragment f = DetailsFragment.newInstance(maps.get(position));
                        FragmentTransitionLauncher.with(view.getContext())
                                .image(yourBitmap)
                                .from(view.findViewById(R.id.imageView))
                                .prepare(f);
                        Bundle extras = new Bundle();
                        extras.putSerializable("map", maps.get(position));
                        f.setArguments(extras);

                        // Posting defers the transaction until after the current click dispatch
                        // finishes.
                        Handler mHandler = new Handler();
                        mHandler.post(new Runnable() {
                            public void run() {
                                // The details screen goes into the parent's tab container with a
                                // back-stack entry, so Back returns to this list.
                                getParentFragment().getChildFragmentManager().beginTransaction()
                                        .replace(R.id.tab_container, f)
                                        .addToBackStack("myStack").commit();
                            }
                        });
                    }
                }

            }
        });
        recyclerView.setAdapter(mRecylerAdapter);

        return layout;
    }


    /**
     * Clears and refills maps for cat from the activity. maps must already exist; onCreateView
     * creates it before the first call.
     */
    private void prepareMapsArray() {
        if (maps != null){
            maps.clear();
        }
        // The activity filters the entries by category.
        maps.addAll(((MainActivity) getActivity()).prepareMapsArray(cat));
        try {
            // Sorts by the reverse of MapWorlds' natural ordering. A non-Comparable element throws
            // ClassCastException, which is caught and shown as a toast, leaving the list unsorted.
            Collections.sort(maps, Collections.reverseOrder());
        } catch (ClassCastException cae) {
            Toast.makeText(getActivity(), "CCE", Toast.LENGTH_LONG).show();
            cae.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "", Toast.LENGTH_LONG).show();
        }
        if (recyclerView != null)
            recyclerView.getAdapter().notifyDataSetChanged();
    }



    /**
     * Example: with 10 entries and 3 ads, ads go in at indices 2, 5 and 8 while the list grows to
     * 13. The loop stops at 11 because no ads remain.
     */
    public void onNativeAdsReady(ArrayList<MapWorlds> natives) {
        nativeAds.addAll(natives);
        int nativecount = 0;
        // insert an ad every third position, starting at index 2
        if (maps.size() > 4) {
            // The bound is re-read on each pass, so it counts ads already inserted; lists of 4 or
            // fewer entries get no ads.
            for (int i = 2; i < maps.size(); i += 3) {
                if (nativecount < natives.size() && i < maps.size()) {
                    maps.add(i, natives.get(nativecount));
                    nativecount++;
                }
            }
        }

    }



    @Override
    public void onDataChanged() {
        // The rebuild replaces the whole list, so the activity's ads are merged in again.
        prepareMapsArray();
        // Applies the same ad spacing to the freshly rebuilt list.
        onNativeAdsReady(((MainActivity) getActivity()).nativeAds);
        if (recyclerView != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
