/*
 * Lists one category of mods as cards, with ad items mixed in, and opens a detail screen on tap.
 * onCreateView loads the sorted rows from the hosting ModsActivity, adds any ads it already has,
 * and attaches an adapter. The adapter's listener either starts the activity's rewarded flow for
 * locked premium items or opens DetailsFragmentMods with a shared-image transition. onDataChanged
 * reloads the rows, re-inserts the activity's ads and redraws. Each step casts getActivity() to
 * ModsActivity, so the fragment needs that host.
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
import maps.minecraft.forminecraftpe.ModsActivity;
import maps.minecraft.forminecraftpe.adapters.CardsListAdapterMods;
import maps.minecraft.forminecraftpe.datamodel.MapMods;
import maps.minecraft.forminecraftpe.network.DataChangeListener;

import pocket.mcpe.manager.R;

public class RecyclerListFragmentMods extends Fragment implements DataChangeListener {
    /**
     * Holds content rows and ad rows of the same type. It is cleared and refilled in place, never
     * replaced, after the view is built.
     */
    ArrayList<MapMods> maps;

    ObservableRecyclerView recyclerView;
    ProgressDialog progress;
    String cat;
    private ArrayList<MapMods> nativeAds = new ArrayList<>();

    /**
     * Stores the category under "category" as a Serializable. onCreateView reads it back with
     * getString, which works because the value is a String.
     */
    public static RecyclerListFragmentMods newInstance(String cat) {

        RecyclerListFragmentMods fragmentFirst = new RecyclerListFragmentMods();
        Bundle args = new Bundle();
        args.putSerializable("category", cat);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cat = getArguments().getString("category");
        maps = new ArrayList<>();

        prepareMapsArray();
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_for_any_recycler, container,false);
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

                if(((ModsActivity) getActivity()).nativeAds!=null)
                if(!((ModsActivity)getActivity()).nativeAds.isEmpty()){
                    onNativeAdsReady(((ModsActivity) getActivity()).nativeAds);
                }


                 CardsListAdapterMods mCardsListAdapterMods = new CardsListAdapterMods(maps, getActivity(), new AllMapsAdapterListener() {
                    @Override
                    public void onCardClicked(View view, int position) {
                        // A tap anywhere on the card acts the same as a tap on its button.
                        onButtonClicked(view, position);
                    }

                    @Override
                    public void onButtonClicked(View view, int position) {
                        if (maps.get(position).isPremium() && maps.get(position).isLocked()){
                            ((ModsActivity)getActivity()).showRewarded(maps.get(position));
                        } else {

                            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
                            BitmapDrawable bitmapDrawable = ((BitmapDrawable) imageView.getDrawable());
                            if (bitmapDrawable == null) return;
                            Bitmap yourBitmap = bitmapDrawable.getBitmap();
                            final Fragment toFragment = DetailsFragmentMods.newInstance(maps.get(position));

                            // The transition is prepared from the card's bitmap and on-screen
                            // image view before the detail fragment is committed.
                            FragmentTransitionLauncher.with(view.getContext())
                                    .image(yourBitmap)
                                    .from(view.findViewById(R.id.imageView))
                                    .prepare(toFragment);

                            Bundle args = new Bundle();
                            args.putSerializable("map", maps.get(position));
                            toFragment.setArguments(args);

                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // Replaces tab_container in the parent fragment's child
                                    // manager and pushes a back-stack entry, so Back returns here.
                                    RecyclerListFragmentMods.this.getParentFragment().
                                            getChildFragmentManager().beginTransaction()
                                            .replace(R.id.tab_container, toFragment)
                                            .addToBackStack("myStack").commit();
                                }
                            });
                        }
                    }
                });
                recyclerView.setAdapter(mCardsListAdapterMods);



        return layout;
    }



    private void prepareMapsArray() {

        // On the first call maps is the freshly created empty list. Clearing only matters on
        // refreshes from onDataChanged.
        if (maps!=null) maps.clear();


        maps.addAll(((ModsActivity) getActivity()).prepareMapsArray(cat));
        try {
            Collections.sort(maps, Collections.<MapMods>reverseOrder());
        } catch (ClassCastException cae) {
            Toast.makeText(getActivity(),"CCE",Toast.LENGTH_LONG).show();
            cae.printStackTrace();
        } catch (Exception e) {e.printStackTrace(); Toast.makeText(getActivity(),"",Toast.LENGTH_LONG).show();}

        // Skipped while no view exists; during the first onCreateView call the field is not set
        // yet.
        if (recyclerView!=null)
            recyclerView.getAdapter().notifyDataSetChanged();

    }

    /**
     * Every third index starting at 2 gets the next ad until the ads or the rows run out. Example
     * with 5 mods and 1 ad: the ad lands at index 2, so the list becomes mod, mod, ad, mod, mod,
     * mod.
     */
    public void onNativeAdsReady(ArrayList<MapMods> natives){
        nativeAds.addAll(natives);
        if (maps.size() > 4) {
            int nativecount = 0;
            // The loop bound grows as ads are inserted, which lets later slots fall after the
            // earlier inserts.
            for (int i = 2; i < maps.size(); i += 3) {
                if (nativecount < natives.size())
                    if (i < maps.size()) {
                        maps.add(i, natives.get(nativecount));
                        nativecount++;
                    }
            }
        }
    }
    @Override
    public void onDataChanged() {
        prepareMapsArray();
        // Re-splices the activity's ads, because prepareMapsArray has just cleared them from maps.
        onNativeAdsReady(((ModsActivity) getActivity()).nativeAds);
        if (recyclerView!=null)
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}
