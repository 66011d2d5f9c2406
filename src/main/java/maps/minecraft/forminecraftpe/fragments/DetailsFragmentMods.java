/*
 * Shows the details of one MapMods item: its image, its name, a description chosen by device
 * language, and one button that installs or unlocks it. The item is passed in through the
 * arguments bundle by newInstance and read back in onCreateView, which sets up every view and
 * listener. Install downloads through MapDownloader.downloadMod16 into the cache directory. A
 * failure falls back once to the backup URL, and success leads the host activity to open the game
 * if it can. The host must be a ModsActivity, because getActivity() is cast to that type
 * everywhere.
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

import maps.minecraft.forminecraftpe.ModsActivity;
import maps.minecraft.forminecraftpe.datamodel.MapMods;
import maps.minecraft.forminecraftpe.network.LoadingListener;
import maps.minecraft.forminecraftpe.network.MapDownloader;

import pocket.mcpe.manager.R;

public class DetailsFragmentMods extends Fragment {

    /**
     * Log tag used by the permission messages.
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
     * The primary and the backup downloadMod16 calls both receive this one dialog instance.
     */
    private ProgressDialog progress;

    public MapMods map;

    /**
     * The item is stored as a Serializable under "map", the same key onCreateView uses. The
     * arguments bundle survives fragment recreation.
     */
    public static DetailsFragmentMods newInstance(MapMods map) {

        DetailsFragmentMods fragment = new DetailsFragmentMods();
        Bundle args = new Bundle();
        args.putSerializable("map", map);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs this empty constructor to recreate the fragment, so all inputs must come
     * from the arguments.
     */
    @SuppressLint("ValidFragment")
    public DetailsFragmentMods() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // If the arguments hold no item, a fixed MapMods is built below, so later code never sees
        // a null map.
        map = (MapMods) getArguments().getSerializable("map");
        if (map != null) {
            Log.e("oncreateview", map.toString());
        } else {
            map = new MapMods("testmap", "http://img.example/testmap.jpg", "s", "error map", "error");
        }
        // On API 23 and higher this asks for storage write access before any install can be
        // started.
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
                // The current offset is read from the scroll view, and half of it is applied as
                // downward translation for a half-speed image. Integer division means an offset of
                // 7 gives 3.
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
        // A Russian text equal to "0" selects the default description in every locale. Otherwise
        // the Russian text is used when one of the chained locale tests matches, such as a
        // language of "ru", and the default text is used elsewhere.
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

        // Picasso fetches the image asynchronously into imageView.
        Picasso.with(getActivity()).load(map.getImg()).into(imageView);

        progress = new ProgressDialog(getActivity());
        // Progress bar attributes initialized
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The progress scale is 0 to 100.
        progress.setMax(100);

        final String zipURL = map.getUrl();
        final String zipBackupURL = map.getUrlBackup();
        // The transition library animates toward the image view, and startExitListening enables
        // its exit handling.
        ExitFragmentTransition exitFragmentTransition =
                FragmentTransition
                        .with(this)
                        .to(layout.findViewById(R.id.details_imageview))
                        .start(savedInstanceState);
        exitFragmentTransition.startExitListening();

        // The install path applies unless the item is both premium and locked. An unlocked premium
        // item is installed like a free one.
        if (!map.isPremium() || !map.isLocked()) { //если не премиум или не закрыт
            buttonDownload.setText(getString(R.string.btn_install));
            buttonDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // These callbacks are attached only to the backup download. Success rebuilds
                    // the activity's maps array, then opens the game if it is accessible. Failure
                    // shows the error toast, since no other source is left.
                    LoadingListener listenerBackupLink = new LoadingListener() {
                        @Override
                        public void loadingFinished() {
                            // Callbacks can fire after the fragment has detached from its
                            // activity. The early return skips all work in that case.
                            if (getActivity() == null) return;
                            ((ModsActivity) getActivity()).prepareAllMapsArray();
                            if (((ModsActivity) getActivity()).canAccessMCPE())
                                ((ModsActivity) getActivity()).openApp();
                        }

                        @Override
                        public void onFailure() {
                            if (getActivity() == null) return;
                            Toast.makeText(getActivity(), getString(R.string.toast_error_map_download), Toast.LENGTH_LONG).show();
                        }
                    };

                    // These callbacks handle the primary download. Success only opens the game,
                    // and only when the activity allows it.
                    LoadingListener listener = new LoadingListener() {
                        @Override
                        public void loadingFinished() {
                            if (getActivity() == null) return;
                            if (((ModsActivity) getActivity()).canAccessMCPE())
                                ((ModsActivity) getActivity()).openApp();
                        }

                        @Override
                        public void onFailure() {
                            if (getActivity() == null) return;
                            // The backup is attempted only for a non-null, non-empty URL. An empty
                            // or missing URL shows the error toast.
                            if (zipBackupURL != null && !zipBackupURL.isEmpty()) {
                                MapDownloader downloader = new MapDownloader();
                                String absPath = getActivity().getCacheDir().getAbsolutePath() + "/" + URLUtil.guessFileName(zipBackupURL, null, "application/zip");
                                // The backup attempt uses listenerBackupLink, so a second failure
                                // stops at the toast.
                                downloader.downloadMod16(zipBackupURL, progress, listenerBackupLink, absPath);
                            } else
                                Toast.makeText(getActivity(), getString(R.string.toast_error_map_download), Toast.LENGTH_LONG).show();
                        }
                    };
                    MapDownloader downloader = new MapDownloader();


                    // The file lands directly in the cache directory under a name guessed from the
                    // URL, with application/zip given as the MIME hint.
                    String absPath = getActivity().getCacheDir().getAbsolutePath() + "/" + URLUtil.guessFileName(zipURL, null, "application/zip");
                    downloader.downloadMod16(zipURL, progress, listener, absPath);
                }
            });

        } else { //если премиум и закрыт
            // A locked premium item sends its name to the activity's unlock, and the button text
            // is left as the layout defines it.
            buttonDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ModsActivity) getActivity()).unlock(map.getName());

                }
            });
        }

        // The plain-text share message carries a Play Store link built from this app's package
        // name and is handed to the activity.
        Intent shareIntent = new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_TEXT, "Try the  " + map.getName() + " Minecraft PE map from "
                        + "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()).setType("text/plain");

        ((ModsActivity) getActivity()).setShareIntent(shareIntent);


        return layout;
    }


    /**
     * Returns true when the permission is already granted, or on API below 23, where install-time
     * grants apply. Otherwise it requests the permission with code 1 and returns false
     * immediately, without waiting for the user's answer.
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
        // Only the first entry is inspected. An empty result array, as for an interrupted request,
        // produces no log.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
        }
    }
}
