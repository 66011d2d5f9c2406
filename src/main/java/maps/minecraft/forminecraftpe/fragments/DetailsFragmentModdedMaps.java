/*
 * Shows the details of one MapModdedMaps item: its image, its name, a description chosen by device
 * language, and one button that either installs or unlocks it. newInstance puts the map into the
 * arguments bundle, and onCreateView reads it back, then wires every view and listener. Pressing
 * install downloads the archive into the app cache through MapDownloader. A failed download is
 * retried once from the backup URL, and a successful one hands control to the activity, which
 * opens the game when it can. The host must be a ModdedMapsActivity, because the fragment casts
 * getActivity() to that type throughout.
 */
package maps.minecraft.forminecraftpe.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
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

import maps.minecraft.forminecraftpe.ModdedMapsActivity;
import maps.minecraft.forminecraftpe.datamodel.MapModdedMaps;
import maps.minecraft.forminecraftpe.network.LoadingListener;
import maps.minecraft.forminecraftpe.network.MapDownloader;

import pocket.mcpe.manager.R;

public class DetailsFragmentModdedMaps extends Fragment {

    /**
     * Log tag used by the permission messages below.
     */
    public static final String TAG = "SOPA";
    public static final String MARKET_URL = "market://details?id=";
    public static final String WEB_MARKET_URL = "https://play.google.com/store/apps/details?id=";
    private static Context context;
    ProgressBar progrBar;
    TextView textviewCategory;
    ObservableScrollView scrollView;
    public boolean premium;
    private TextView textviewDescription;
    private Button buttonDownload;
    private ImageView imageView;
    /**
     * The same dialog object is passed to both the primary and the backup download call.
     */
    private ProgressDialog progress;

    public MapModdedMaps map;

    /**
     * The map is stored as a Serializable under the key "map", which onCreateView reads back with
     * the same key. The framework keeps arguments when it recreates the fragment.
     */
    public static DetailsFragmentModdedMaps newInstance(MapModdedMaps map) {

        DetailsFragmentModdedMaps fragment = new DetailsFragmentModdedMaps();
        Bundle args = new Bundle();
        args.putSerializable("map", map);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so every input must
     * come from the arguments bundle.
     */
    @SuppressLint("ValidFragment")
    public DetailsFragmentModdedMaps() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // When the arguments carry no map, a fixed MapModdedMaps is built below, so no later line
        // sees a null map.
        map = (MapModdedMaps) getArguments().getSerializable("map");
        if (map != null) {
            Log.e("oncreateview", map.toString());
        } else {
            map = new MapModdedMaps("testmap", "http://img.example/testmap.jpg", "s", "error map", "error");
        }
        // On API 23 and higher this asks for storage write access before any download button can
        // be pressed.
        isStoragePermissionGranted();
        final ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.details_fragment, container, false);

        textviewCategory = (TextView) layout.findViewById(R.id.details_textview_category);
        textviewDescription = (TextView) layout.findViewById(R.id.details_textview_description);
        buttonDownload = (Button) layout.findViewById(R.id.details_button_download);
        imageView = (ImageView) layout.findViewById(R.id.details_imageview);
        scrollView = (ObservableScrollView) layout.findViewById(R.id.scroll_view);
        scrollView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                // The scroll view's own current offset replaces the passed value. Half of it moves
                // the image down, so the picture scrolls at half speed. Integer division drops the
                // remainder, so an offset of 101 moves the image by 50.
                scrollY = scrollView.getCurrentScrollY();
                imageView.setTranslationY(scrollY / 2);
            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {

            }
        });
        // If the Russian text is the string "0", the default description is shown whatever the
        // locale. Otherwise the Russian text is shown when any locale test in the chain matches,
        // for example a language of "ru", and the default text is shown in every other case.
        Locale locale_lang = getResources().getConfiguration().locale;
        String russian = map.getDescription_Ru();
        String language = locale_lang.getLanguage();
        if (russian.equals("0"))
            textviewDescription.setText(map.getDescription());
        else if (locale_lang.equals("русский") || locale_lang.equals("ru") || locale_lang.equals("ru_RU") || locale_lang.equals(new Locale("ru")) || locale_lang.equals(new Locale("ru_RU")) || language.equals("русский") || locale_lang.getLanguage().equals("ru_RU") || language.equals("ru"))
            textviewDescription.setText(map.getDescription_Ru());
        else
            textviewDescription.setText(map.getDescription());
        textviewCategory.setText(map.getName());

        // Picasso loads the image asynchronously and sets it on imageView once it arrives.
        Picasso.with(getActivity()).load(map.getImg()).into(imageView);

        progress = new ProgressDialog(getActivity());
        // Progress bar attributes initialized
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The horizontal bar runs from 0 to 100.
        progress.setMax(100);

        final String zipURL = map.getMapUrl();
        final String zipBackupURL = map.getMapUrlBackup();
        // The transition library targets the image view, and startExitListening attaches the exit
        // side of the same transition.
        ExitFragmentTransition exitFragmentTransition =
                FragmentTransition
                        .with(this)
                        .to(layout.findViewById(R.id.details_imageview))
                        .start(savedInstanceState);
        exitFragmentTransition.startExitListening();

        // The install path is taken unless the map is both premium and locked. A premium map that
        // is not locked still installs.
        if (!map.isPremium() || !map.isLocked()) { //если не премиум или не закрыт
            buttonDownload.setText(getString(R.string.btn_install));
            buttonDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // These callbacks are used only by the backup download. On success the
                    // activity rebuilds its maps array before opening the game. On failure only
                    // the error toast remains, because no further source exists.
                    LoadingListener listenerBackupLink = new LoadingListener() {
                        @Override
                        public void loadingFinished() {
                            // A download can finish after the fragment has detached. getActivity()
                            // is then null and the callback does nothing.
                            if (getActivity() != null) {
                                ((ModdedMapsActivity) getActivity()).prepareAllMapsArray();
                                if (((ModdedMapsActivity) getActivity()).canAccessMCPE())
                                    ((ModdedMapsActivity) getActivity()).openApp();
                            }
                        }

                        @Override
                        public void onFailure() {
                            if (getActivity() == null) return;
                            Toast.makeText(getActivity(), getString(R.string.toast_error_map_download), Toast.LENGTH_LONG).show();
                        }
                    };

                    // These callbacks handle the primary download. On success the game is opened
                    // only if the activity reports that it can access it.
                    LoadingListener listener = new LoadingListener() {
                        @Override
                        public void loadingFinished() {
                            if (getActivity() != null) {
                                if (((ModdedMapsActivity) getActivity()).canAccessMCPE())
                                    ((ModdedMapsActivity) getActivity()).openApp();
                            }
                        }

                        @Override
                        public void onFailure() {
                            // Once the activity is gone, neither the backup attempt nor the toast
                            // runs.
                            if (getActivity() == null) return;
                            // The backup is tried only when its URL is present and non-empty. An
                            // empty or missing URL ends with the error toast.
                            if (zipBackupURL != null && !zipBackupURL.isEmpty()) {
                                MapDownloader downloader = new MapDownloader();
                                // The backup attempt reports to listenerBackupLink, so its own
                                // failure ends at the toast and is not retried.
                                String absPath = getActivity().getCacheDir().getAbsolutePath() + "/" + URLUtil.guessFileName(zipBackupURL, null, "application/zip");
                                downloader.downloadMap(zipBackupURL, progress, listenerBackupLink, absPath);
                            } else
                                Toast.makeText(getActivity(), getString(R.string.toast_error_map_download), Toast.LENGTH_LONG).show();
                        }
                    };
                    MapDownloader downloader = new MapDownloader();


                    // The target path is the cache directory plus a file name guessed from the
                    // URL, with application/zip as the MIME hint.
                    String absPath = getActivity().getCacheDir().getAbsolutePath() + "/" + URLUtil.guessFileName(zipURL, null, "application/zip");
                    downloader.downloadMap(zipURL, progress, listener, absPath);
                }
            });

        } else { //если премиум и закрыт
            // A locked premium map passes its name to the activity's unlock, and the button keeps
            // whatever text the layout gives it.
            buttonDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ModdedMapsActivity) getActivity()).unlock(map.getName());

                }
            });
        }

        // The share text links to this app's Play Store page by its package name, and the activity
        // takes the intent through setShareIntent.
        Intent shareIntent = new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_TEXT, "Try the  " + map.getName() + " Minecraft PE map from "
                        + "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()).setType("text/plain");

        ((ModdedMapsActivity) getActivity()).setShareIntent(shareIntent);


        return layout;
    }


    /**
     * Returns true when write access is already held, or below API 23, where it is granted at
     * install. Otherwise it issues a request with code 1 and returns false at once, before the
     * user has answered.
     */
    public boolean isStoragePermissionGranted() {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                result = true;
            } else {

                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                result = false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            result = true;
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is interrupted, logs nothing. Only the first
        // permission's result is checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
        }
    }
}
