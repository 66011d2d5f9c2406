/*
 * Shows the detail screen for one seed entry and either copies the seed to the clipboard or asks
 * the host to unlock it. newInstance stores the MapSeeds under the "map" argument key, and
 * onCreateView reads it back. onCreateView then inflates the details layout, chooses the English
 * or Russian description, loads the image with Picasso and wires the button. It also hands a share
 * intent to the host. The host must be a SeedActivity, because both the unlock click and the share
 * setup cast getActivity() to it.
 */
package maps.minecraft.forminecraftpe.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.albinmathew.transitions.fragment.ExitFragmentTransition;
import com.albinmathew.transitions.fragment.FragmentTransition;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import maps.minecraft.forminecraftpe.SeedActivity;
import maps.minecraft.forminecraftpe.datamodel.MapSeeds;

import pocket.mcpe.manager.R;

public class DetailsFragmentSeeds extends Fragment {
    public static final String MARKET_URL = "market://details?id=";
    public static final String WEB_MARKET_URL = "https://play.google.com/store/apps/details?id=";
    private static Context context;

    private ImageView imageView;
    ProgressBar progrBar;
    private ProgressDialog progress;

    private TextView textviewDescription;
    private Button buttonDownload;
    ObservableScrollView scrollView;
    TextView textviewCategory;



    public MapSeeds map;
    public boolean premium;




    /**
     * Use this factory to create the fragment: it stores the model, which must be Serializable,
     * under "map", the key onCreateView reads. A fragment built with the bare constructor has null
     * arguments, so onCreateView throws a NullPointerException.
     */
    public static DetailsFragmentSeeds newInstance(MapSeeds map) {
        DetailsFragmentSeeds fragment = new DetailsFragmentSeeds();
        Bundle args = new Bundle();
        args.putSerializable("map", map);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs this empty public constructor to recreate the fragment, and the
     * arguments bundle set by newInstance is restored along with it.
     */
    @SuppressLint("ValidFragment")
    public DetailsFragmentSeeds(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the "map" key holds nothing, a placeholder entry is built instead, so the rest of the
        // method always has a model to read.
        map = (MapSeeds) getArguments().getSerializable("map");
        if(map!=null){
            Log.e("oncreateview", map.toString());
        }else{
            map = new MapSeeds("testmap", "http://images.example/error_map.jpg","s","error map","error");
        }


        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.details_fragment, container, false);
        textviewCategory = (TextView) layout.findViewById(R.id.details_textview_category);
        textviewDescription = (TextView) layout.findViewById(R.id.details_textview_description);
        buttonDownload = (Button) layout.findViewById(R.id.details_button_download);
        imageView = (ImageView) layout.findViewById(R.id.details_imageview);
        scrollView = (ObservableScrollView) layout.findViewById(R.id.scroll_view);
        scrollView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                // This gives a parallax effect: the image moves down by half the scroll offset
                // using integer division. For example, a scrollY of 301 translates the image by
                // 150 px, so it appears to scroll at half speed.
                int scrollD = scrollView.getCurrentScrollY();
                imageView.setTranslationY(scrollD / 2);
            }


            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {

            }
        });

        Locale locale_lang = getResources().getConfiguration().locale;

        // getDescription_Ru must not return null, since equals is called on it before any check.
        String russian = map.getDescription_Ru();
        String language = locale_lang.getLanguage();



        if(russian.equals("0")){
            textviewDescription.setText(map.getDescription()); //если нет Ruдесрипта то всегда английский
        }else{
            // The Russian text is chosen when any of these tests matches. For a ru_RU device,
            // getLanguage() returns "ru", so the last test matches.
            if(locale_lang.equals("русский") || locale_lang.equals("ru") || locale_lang.equals("ru_RU") ||
                    locale_lang.equals(new Locale("ru")) || locale_lang.equals(new Locale("ru_RU")) || language.equals("русский") ||
                    locale_lang.getLanguage().equals("ru_RU") || language.equals("ru")){
                textviewDescription.setText(map.getDescription_Ru()); //если Ru язык
            }else{
                textviewDescription.setText(map.getDescription()); // если не Ru язык
            }
        }


        textviewCategory.setText(map.getName());
        // Picasso loads the image asynchronously and sets it on imageView when it arrives.
        Picasso.with(getActivity()).load(map.getImg()).into(imageView);

        progress = new ProgressDialog(getActivity());
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMax(100);

        // Starts the transition library's fragment transition on the details image, passing
        // savedInstanceState, and then begins listening for the exit transition.
        ExitFragmentTransition exitFragmentTransition = FragmentTransition.with(this)
                .to(layout.findViewById(R.id.details_imageview)).start(savedInstanceState);
        exitFragmentTransition.startExitListening();

        // Locked premium seeds only trigger unlock. This cast requires the host to be a
        // SeedActivity.
        if (map.isPremium()  && map.isLocked()) {
            buttonDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SeedActivity) getActivity()).unlock(map.getName());
                }
            });
        }
        else {
            // On unlocked entries, getMapUrl holds the seed value itself. It becomes the button
            // label, and clicking copies the same string to the clipboard under the label
            // "Copied".
            buttonDownload.setText(map.getMapUrl());
            buttonDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied", map.getMapUrl());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getActivity(), "Seed Copied", Toast.LENGTH_SHORT).show();

                }
            });

        }

        // The share text links to this app's Play Store page, built from its package name. Passing
        // the intent to the host fails with a ClassCastException if the host is not a
        // SeedActivity.
        Intent shareIntent = new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_TEXT, "Try the  " + map.getName() + " Minecraft PE map from "
                        + "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())
                .setType("text/plain");
        ((SeedActivity) getActivity()).setShareIntent(shareIntent);

        return layout;
    }

}
