/*
 * Shows the textures of one category as a vertical card list, taken from the hosting
 * TexturesActivity and sorted in descending natural order, with the activity's native ads spliced
 * in at every third position. onCreateView reads the category, builds the list and hands that same
 * list to the adapter, so later changes to it appear once the adapter is notified. Tapping a card
 * either starts the activity's rewarded unlock, for premium locked items, or opens the details
 * screen with an image transition. The host must be a TexturesActivity, because getActivity() is
 * cast to it throughout.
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
import maps.minecraft.forminecraftpe.TexturesActivity;
import maps.minecraft.forminecraftpe.adapters.CardsListAdapterTextures;
import maps.minecraft.forminecraftpe.datamodel.MapTextures;
import maps.minecraft.forminecraftpe.network.DataChangeListener;

import pocket.mcpe.manager.R;

public class RecyclerListFragmentTextures extends Fragment implements DataChangeListener {
    ObservableRecyclerView recyclerView;

    /**
     * Category key read from the arguments and passed to the activity to choose which textures to
     * list.
     */
    String cat;
    /**
     * Backing list shared with the adapter, so it holds content items and inserted ads side by
     * side.
     */
    ArrayList<MapTextures> maps;
    ProgressDialog progress;

    //нативные объявления
    private ArrayList<MapTextures> nativeAds=new ArrayList<>();



    /**
     * The category is stored under "category", and onCreateView reads it back with getString.
     */
    public static RecyclerListFragmentTextures newInstance(String cat) {
        RecyclerListFragmentTextures fragment = new RecyclerListFragmentTextures();
        Bundle args = new Bundle();
        args.putSerializable("category", cat);
        fragment.setArguments(args);
        return fragment;


    }

    /**
     * Public no-argument constructor that the framework uses to recreate the fragment; the
     * category comes only from the arguments set in newInstance.
     */
    public RecyclerListFragmentTextures() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cat =  getArguments().getString("category");
        maps=new ArrayList<>();
        // This runs before recyclerView is assigned, so the notify inside prepareMapsArray is
        // skipped here.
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

        // Ads the activity already holds are spliced in before the adapter is created; a null or
        // empty list leaves maps unchanged.
        if(((TexturesActivity)getActivity()).nativeAds!=null) {
            if (!((TexturesActivity) getActivity()).nativeAds.isEmpty())
                onNativeAdsReady(((TexturesActivity) getActivity()).nativeAds);
        }
        recyclerView.setAdapter(new CardsListAdapterTextures(maps, getActivity(), new AllMapsAdapterListener() {
            @Override
            public void onCardClicked(View view, int position) {
                onButtonClicked(view,position);
            }

            @Override
            public void onButtonClicked(final View view, final int position) {

                // Premium items that are still locked go to the activity's rewarded flow instead
                // of opening details.
                if(maps.get(position).isPremium() && maps.get(position).isLocked())
                    ((TexturesActivity)getActivity()).showRewarded(maps.get(position));
                else {
                    ImageView imageView = ((ImageView) view.findViewById(R.id.imageView));

                    BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
                    // Without a drawable on the card image there is nothing to animate, so the tap
                    // does nothing.
                    if (bitmapDrawable != null) {

                        Bitmap bitmap = bitmapDrawable.getBitmap();
                        final Fragment toFragment = DetailsFragmentTextures.newInstance(maps.get(position));
                        FragmentTransitionLauncher.with(view.getContext())
                                .image(bitmap)
                                .from(view.findViewById(R.id.imageView))
                                .prepare(toFragment);



                        Bundle args = new Bundle();


                        args.putSerializable("map", maps.get(position));

                        toFragment.setArguments(args);



                        // Display new fragment. Don't forget to add transactionName to back-stack
                        Handler handler = new Handler();
                        // The transaction is posted, so it runs after the current click handling
                        // returns; it replaces the parent fragment's tab_container and records the
                        // step on the back stack, so Back returns to the list.
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                getParentFragment().getChildFragmentManager().beginTransaction().replace(R.id.tab_container, toFragment).addToBackStack("myStack").commit();
                            }
                        });

                    }
                }
            }



        }));


        return layout;
    }


    /**
     * Refills maps from the activity for cat and sorts it with the reversed natural order of
     * MapTextures. If sorting throws, the error is caught, a toast is shown and the list keeps its
     * items.
     */
    private void prepareMapsArray() {
        maps.clear();
        maps.addAll(((TexturesActivity)getActivity()).prepareMapsArray(cat));
        try {

            Collections.sort(maps, Collections.reverseOrder());
        }
        catch(ClassCastException cae)
        {
            Toast.makeText(getActivity(),"CCE",Toast.LENGTH_LONG).show();
            cae.printStackTrace();
        }

        catch(Exception e)
        {
            e.printStackTrace();
            Toast.makeText(getActivity(),"",Toast.LENGTH_LONG).show();

        }
        if(recyclerView!=null)
            recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Every ad passed in is appended to nativeAds, even on repeated calls. Ads go only into lists
     * of more than four items, at indices 2, 5, 8 and so on, and the size grows with each
     * insertion. Example: with 5 items and 2 ads, one ad goes in at 2 (size 6) and the next at 5
     * (size 7); then i=8 ends the loop, so two items follow each ad.
     */
    public void onNativeAdsReady(ArrayList<MapTextures> natives) {
        nativeAds.addAll(natives);
        if(maps.size()>4) {
            int nativecount = 0;
            for (int i = 2; i < maps.size(); i += 3) {
                if(nativecount < natives.size() && i<maps.size())
                {
                    maps.add(i, natives.get(nativecount));
                    nativecount++;
                }
            }
        }
    }

    @Override
    public void onDataChanged()
    {
        // The reload clears maps, so the activity's ads are inserted again.
        prepareMapsArray();
        onNativeAdsReady(((TexturesActivity) getActivity()).nativeAds);
        // This second notify covers the ads inserted after the reload, because the notify inside
        // prepareMapsArray ran before they were added.
        if(recyclerView!=null)
            recyclerView.getAdapter().notifyDataSetChanged();
    }
}
