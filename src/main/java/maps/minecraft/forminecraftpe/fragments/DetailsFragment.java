/*
 * Shows one MapWorlds entry passed in through the fragment arguments: its name, its image with a
 * parallax scroll effect, a description picked by device language, and an install button. For a
 * locked premium entry the button asks MainActivity to unlock it; otherwise it downloads the map
 * zip into the app cache with MapDownloader, retries once from the backup link if the first
 * download fails, and opens the game through MainActivity when it can be reached. The host must be
 * a MainActivity, which also receives a share intent for the map being shown.
 */
package maps.minecraft.forminecraftpe.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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

import maps.minecraft.forminecraftpe.MainActivity;
import maps.minecraft.forminecraftpe.datamodel.MapWorlds;
import maps.minecraft.forminecraftpe.network.LoadingListener;
import maps.minecraft.forminecraftpe.network.MapDownloader;

import pocket.mcpe.manager.R;

public class DetailsFragment extends Fragment {

    /**
     * Set in onCreateView from the "map" argument written by newInstance.
     */
    public MapWorlds map;

    public static final String TAG = "SOPA";
    public boolean premium;

    private TextView textviewDescription;
    private Button buttonDownload;
    private ImageView imageView;
    ProgressBar progrBar;
    ObservableScrollView scrollView;

    /**
     * A single horizontal dialog with a maximum of 100, handed to MapDownloader for both the main
     * and the backup download.
     */
    private ProgressDialog progress;

    public static final String MARKET_URL = "market://details?id=";
    /**
     * Base of the store link in the share text; the package name is appended, giving the web store
     * page of this app.
     */
    public static final String WEB_MARKET_URL = "https://play.google.com/store/apps/details?id=";

    TextView textviewCategory;

    @SuppressLint("ValidFragment")
    public DetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Passes the map through the argument Bundle as a Serializable, so MapWorlds must be
     * serializable and the map comes back with the fragment's arguments when the fragment is
     * recreated.
     */
    public static DetailsFragment newInstance(MapWorlds map) {
        DetailsFragment fragment = new DetailsFragment();
        // Supply the map as an argument.
        Bundle args = new Bundle();
        args.putSerializable("map", map);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the arguments hold no map, a MapWorlds is built from fixed values so the code below
        // always has a map to show.
        if (getArguments().getSerializable("map") != null) {
            map = (MapWorlds) getArguments().getSerializable("map");
            Log.e("oncreateview", map.toString());
        }
        else {
            map = new MapWorlds("testmap",
                    "http://cdn.example/error_map.jpg",
                    "s",
                    "error map",
                    "error");
        }

        // Runs the storage check before the layout is built; on API 23 and up without the
        // permission, this starts the system request.
        isStoragePermissionGranted();
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.details_fragment, container, false);
        textviewCategory = (TextView) layout.findViewById(R.id.details_textview_category);
        textviewDescription = (TextView) layout.findViewById(R.id.details_textview_description);
        buttonDownload = (Button) layout.findViewById(R.id.details_button_download);
        imageView = (ImageView) layout.findViewById(R.id.details_imageview);
        scrollView = (ObservableScrollView) layout.findViewById(R.id.scroll_view);
        scrollView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                // parallax: the image moves at half the scroll speed
                int ty = scrollView.getCurrentScrollY();
                // Integer division halves the offset: a scroll of 101 pixels shifts the image by
                // 50, so it moves more slowly than the text.
                imageView.setTranslationY(ty / 2);
            }

            @Override
            public void onDownMotionEvent() {}

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {}
        });

        Locale locale_lang = getResources().getConfiguration().locale;
        String translation = map.getDescription_Ru();
        String l = locale_lang.getLanguage();
        // When the Russian description is the string "0", the default description is shown for
        // every language.
        if (translation.equals("0")) {
            textviewDescription.setText(map.getDescription());
        } else if (locale_lang.equals("русский") || locale_lang.equals("ru") || locale_lang.equals("ru_RU") || locale_lang.equals(new Locale("ru")) || locale_lang.equals(new Locale("ru_RU")) || l.equals("русский") || locale_lang.getLanguage().equals("ru_RU") || l.equals("ru")){
            textviewDescription.setText(map.getDescription_Ru());
        } else {
            textviewDescription.setText(map.getDescription());
        }
        textviewCategory.setText(map.getName());
        // Picasso loads the image asynchronously into the view; the fragment does not wait for it.
        Picasso.with(getActivity()).load(map.getImg()).into(imageView);

        progress = new ProgressDialog(getActivity());
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMax(100);
        // Both links are final so the click listener and the download callbacks below can capture
        // them.
        final String zipURL = map.getMapUrl();
        final String zipBackupURL = map.getMapUrlBackup();

        ExitFragmentTransition exitFragmentTransition = FragmentTransition.with(this)
                .to(layout.findViewById(R.id.details_imageview))
                .start(savedInstanceState);
        exitFragmentTransition.startExitListening();

        // A locked premium map keeps the button text from the layout and only calls unlock with
        // the map name; the install text and the download handler are set only for maps that can
        // be installed.
        if (map.isPremium() && map.isLocked()) {
            buttonDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).unlock(map.getName());
                }
            });
        }
        else {
            buttonDownload.setText(getString(R.string.btn_install));
                buttonDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Handles the backup attempt: on success it has the activity rebuild its
                        // map list before opening the game, and on failure it shows the error
                        // toast with no further retry.
                        LoadingListener listenerBackupLink = new LoadingListener() {
                            @Override
                            public void loadingFinished() {
                                        if (getActivity() == null) return;
                                        ((MainActivity) getActivity()).prepareAllMapsArray();

                                        if (((MainActivity) getActivity()).canAccessMCPE()) {
                                            ((MainActivity) getActivity()).openApp();
                                        }
                            }

                            @Override
                            public void onFailure() {
                                if (getActivity() == null) return;
                                Toast.makeText(getActivity(), getString(R.string.toast_error_map_download), Toast.LENGTH_LONG).show();
                            }
                        };

                        // Each callback checks getActivity() for null, because the fragment may be
                        // detached by the time the download ends.
                        LoadingListener listener = new LoadingListener() {
                            @Override
                            public void loadingFinished() {
                                        // After the main link succeeds, the game is opened only
                                        // when MainActivity reports it can be reached; otherwise
                                        // nothing happens.
                                        if (getActivity() != null && ((MainActivity) getActivity()).canAccessMCPE()) {
                                            ((MainActivity) getActivity()).openApp();
                                        }
                            }
                            @Override
                            public void onFailure() {
                                if (getActivity() == null) return;
                                // retry with the backup link; an empty or missing link ends with
                                // the error toast
                                if (zipBackupURL != null && !zipBackupURL.isEmpty()) {
                                    MapDownloader mapDownloader = new MapDownloader();
                                    mapDownloader.downloadMap(zipBackupURL,
                                            progress,
                                            listenerBackupLink,
                                            getActivity().getCacheDir().getAbsolutePath() + "/" +
                                                    URLUtil.guessFileName(zipBackupURL, null, "application/zip"));
                                }
                                else {
                                    Toast.makeText(getActivity(), getString(R.string.toast_error_map_download), Toast.LENGTH_LONG).show();
                                }
                            }
                        };
                        // Starts the main attempt; for a link ending in /castle.zip the file goes
                        // to <cache dir>/castle.zip, and the backup attempt derives its own file
                        // name the same way.
                        MapDownloader mapDownloader = new MapDownloader();
                        // The target path is the guessed file name in the app cache directory.
                        mapDownloader.downloadMap(zipURL, progress, listener, getActivity().getCacheDir().getAbsolutePath() + "/" + URLUtil.guessFileName(zipURL, null, "application/zip"));

                    }
                });
        }
        //share button
        Intent intent = new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_TEXT, "Try the  "+ map.getName() + " Minecraft PE map from " +WEB_MARKET_URL+getActivity().getPackageName())
                .setType("text/plain");

        ((MainActivity) getActivity()).setShareIntent(intent);

        return layout;
    }

    /**
     * Returns true when writing to external storage is allowed: always below API 23, where the
     * permission comes with installation, and on newer versions only if it is already granted.
     * Otherwise it requests the permission with request code 1 and returns false at once, before
     * the user answers.
     */
    public  boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {
                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The length check skips an empty result array, as on a cancelled request; only a grant of
        // the first permission is logged, and a denial does nothing.
        if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
            Log.v(TAG,"Permission: "+permissions[0]+ "was "+grantResults[0]);
        }
    }
}
