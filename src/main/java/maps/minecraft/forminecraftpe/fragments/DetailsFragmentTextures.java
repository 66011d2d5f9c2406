/*
 * Shows one texture-pack entry, passed in as a serialized MapTextures argument. It displays the
 * description chosen by device language, the name, a header image loaded with Picasso that scrolls
 * with a parallax effect, and an install button. For a locked premium entry the button hands off
 * to the host activity's unlock. Otherwise it downloads the zip into the app cache through
 * MapDownloader, retries once with the backup URL if that fails, and on success asks the activity
 * to open the game when it can. onCreateView also requests storage permission and gives the host a
 * share intent, and every host call casts getActivity() to TexturesActivity, so another host
 * throws ClassCastException.
 */
package maps.minecraft.forminecraftpe.fragments;

import android.Manifest;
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

import maps.minecraft.forminecraftpe.TexturesActivity;
import maps.minecraft.forminecraftpe.datamodel.MapTextures;
import maps.minecraft.forminecraftpe.network.LoadingListener;
import maps.minecraft.forminecraftpe.network.MapDownloader;

import pocket.mcpe.manager.R;

@SuppressLint("ValidFragment")
public class DetailsFragmentTextures extends Fragment {
    public static final String MARKET_URL = "market://details?id=";
    /**
     * Prefix of the store link in the share text; the app's package name is appended to it.
     */
    public static final String WEB_MARKET_URL = "https://play.google.com/store/apps/details?id=";
    /**
     * Log tag used by the permission check and its result callback.
     */
    public static final String TAG = "SOPA";
    private Button buttonDownload;
    /**
     * Entry being shown, read back from the arguments in onCreateView.
     */
    public MapTextures map;
    private TextView textviewDescription;
    private ImageView imageView;
    TextView textviewCategory;

    /**
     * Horizontal dialog with a 0..100 range, given to MapDownloader for both the main and the
     * backup download.
     */
    private ProgressDialog progress;
    private static Context context;
    public boolean premium;
    ObservableScrollView scrollView;
    ProgressBar progrBar;

    /**
     * Stores the entry under "map", the key onCreateView reads. Arguments survive the framework
     * recreating the fragment, which a constructor parameter would not.
     */
    public static DetailsFragmentTextures newInstance(MapTextures map) {
        DetailsFragmentTextures f = new DetailsFragmentTextures();
        Bundle args = new Bundle();
        args.putSerializable("map", map);
        f.setArguments(args);
        return f;
    }
    /**
     * The framework recreates fragments through this public no-arg constructor and then restores
     * the arguments.
     */
    public DetailsFragmentTextures(){
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Needs the arguments set by newInstance; a fragment built only with the constructor has
        // none.
        map = (MapTextures) getArguments().getSerializable("map");
        // When the argument is missing, a placeholder entry is used so the rest of the method
        // still has values to bind.
        if (map != null){
            Log.e("oncreateview", map.toString());
        }
        else map = new MapTextures("testmap", "http://images.example/testmap.jpg", "s", "error map", "error");
            // The result is not used. If permission is missing, the system dialog is started and
            // the view is still built.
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
                    // parallax: the header image moves at half the scroll speed
                    int scrollnew = scrollView.getCurrentScrollY();
                    // Integer division: a scroll of 101 px moves the image 50 px.
                    imageView.setTranslationY(scrollnew/2);
                }
                @Override
                public void onDownMotionEvent() {
                }
                @Override
                public void onUpOrCancelMotionEvent(ScrollState scrollState) {
                }
            });
            Locale locale_lang = getResources().getConfiguration().locale;
            String russian = map.getDescription_Ru();
            String language = locale_lang.getLanguage();

            // A Russian text of "0" means no translation, so the default description is shown
            // whatever the device language.
            if (russian.equals("0")) {
                textviewDescription.setText(map.getDescription());
            } else {
                // Picks the Russian text on a Russian-language device: language "ru" shows
                // getDescription_Ru(), while "en" falls through to getDescription().
                if (locale_lang.equals("русский")
                        || locale_lang.equals("ru")
                        || locale_lang.equals("ru_RU")
                        || locale_lang.equals(new Locale("ru"))
                        || locale_lang.equals(new Locale("ru_RU"))
                        || language.equals("русский")
                        || locale_lang.getLanguage().equals("ru_RU")
                        || language.equals("ru")) {
                    textviewDescription.setText(map.getDescription_Ru());
                } else {
                    textviewDescription.setText(map.getDescription());
                }
            }
            textviewCategory.setText(map.getName());
            // Loads asynchronously, so the image can appear after the view is returned.
            Picasso.with(getActivity()).load(map.getImg()).into(imageView);

            progress = new ProgressDialog(getActivity());
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setMax(100);
            // Copied into finals so the anonymous listeners below can read them after onCreateView
            // returns.
            final String name = map.getName();
            final String zipURL = map.getUrl();
            final String zipBackupURL = map.getUrlBackup();
            // Starts the library's shared-image transition for the header image and listens for
            // its exit.
            final ExitFragmentTransition exitFragmentTransition = FragmentTransition.with(this)
                    .to(layout.findViewById(R.id.details_imageview)).start(savedInstanceState);
            exitFragmentTransition.startExitListening();

        // A locked premium entry keeps the layout's button text and starts no download; only the
        // activity's unlock runs, keyed by the entry name.
        if (map.isPremium() && map.isLocked()){
            buttonDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TexturesActivity)getActivity()).unlock(map.getName());
                }
            });

        }
        else {
            buttonDownload.setText(getString(R.string.btn_install));
            buttonDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Listener for the second attempt. On success it rebuilds the activity's entry
                    // list before opening the game; on failure it only shows a toast, with no
                    // further retry.
                    final LoadingListener listenerBackupLink = new LoadingListener() {
                        @Override
                        public void loadingFinished() {
                            if (getActivity() == null) return;
                            ((TexturesActivity)getActivity()).prepareAllMapsArray();
                            if (((TexturesActivity) getActivity()).canAccessMCPE())
                                ((TexturesActivity) getActivity()).openApp();
                        }

                        @Override
                        public void onFailure() {
                            if (getActivity() == null) return;
                            Toast.makeText(getActivity(), getString(R.string.toast_error_map_download), Toast.LENGTH_LONG).show();
                        }

                    };
                    // getActivity() is null once the fragment is detached, hence the checks in
                    // both listeners.
                    LoadingListener listener = new LoadingListener() {
                        // Unlike the backup listener, success on the main link does not call
                        // prepareAllMapsArray.
                        @Override
                        public void loadingFinished() {
                            if (getActivity() != null) {
                                if (((TexturesActivity) getActivity()).canAccessMCPE())
                                    ((TexturesActivity) getActivity()).openApp();
                            }
                        }

                        @Override
                        public void onFailure() {
                            if (getActivity() == null) return;
                            // retry with the backup link when the main download fails; an empty
                            // or missing backup URL shows the error toast
                            if (zipBackupURL != null && !zipBackupURL.isEmpty()) {
                                // Saves into the cache directory under a name guessed from the
                                // URL; for a URL ending in "pack.zip" the target is
                                // ".../cache/pack.zip".
                                MapDownloader downloader = new MapDownloader();
                                downloader.downloadTexturesNew(name, zipBackupURL, progress, listenerBackupLink,
                                        getActivity().getCacheDir().getAbsolutePath() + "/" + URLUtil.guessFileName(zipBackupURL,
                                                null, "application/zip"));
                            }
                            else {
                                Toast.makeText(getActivity(), getString(R.string.toast_error_map_download), Toast.LENGTH_LONG).show();
                            }
                        }
                    };
                    // The main link is tried first; its onFailure starts the backup download.
                    MapDownloader downloader = new MapDownloader();
                    downloader.downloadTexturesNew(name, zipURL, progress, listener,
                            getActivity().getCacheDir().getAbsolutePath() + "/" + URLUtil.guessFileName(zipURL,
                                    null, "application/zip"));
                }
            });
        }

        // Built on each view creation and handed to the activity, so the share action always
        // describes the entry currently shown.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Try the  " + map.getName() + " Minecraft PE map from "
                + WEB_MARKET_URL
                + getActivity().getPackageName());
        sendIntent.setType("text/plain");
        ((TexturesActivity)getActivity()).setShareIntent(sendIntent);
        return layout;

    }

    /**
     * Returns true below API 23, where install-time grants apply, or when the permission is
     * already held. Otherwise it starts a request with code 1 and returns false.
     */
    public  boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG,"Permission is granted");
                return true;
            } else {

                Log.v(TAG,"Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG,"Permission is granted");
            return true;
        }
    }




    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request delivers an empty array, hence the length check. A denial is passed
        // through to super without any other handling here.
        if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
            Log.v(TAG,"Permission: "+permissions[0]+ "was "+grantResults[0]);
        }
    }

}
