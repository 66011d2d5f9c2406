/*
 * Shows the detail screen for one skin entry and, for unlocked entries, downloads and installs it
 * through ModDownloader. The install click first tries the primary URL; if that fails and a backup
 * URL exists, the second listener retries with the backup. On success the host SkinsActivity opens
 * the app when canAccessMCPE allows. Locked premium entries only ask the host to unlock. While
 * building the view, the fragment also requests write access to external storage at runtime on API
 * 23 and above. The host must be a SkinsActivity, because several callbacks and the share setup
 * cast to it.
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

import maps.minecraft.forminecraftpe.SkinsActivity;
import maps.minecraft.forminecraftpe.datamodel.MapSkins;
import maps.minecraft.forminecraftpe.network.LoadingListener;
import maps.minecraft.forminecraftpe.network.ModDownloader;

import pocket.mcpe.manager.R;

public class DetailsFragmentSkins extends Fragment {
    public static final String MARKET_URL = "market://details?id=";
    public static final String WEB_MARKET_URL = "https://play.google.com/store/apps/details?id=";
    private static Context context;


    public static final String TAG = "SOPA";

    private ImageView imageView;
    ProgressBar progrBar;
    private ProgressDialog progress;

    private TextView textviewDescription;
    private Button buttonDownload;
    ObservableScrollView scrollView;
    TextView textviewCategory;



    public MapSkins map;
    public boolean premium;


    /**
     * Use this factory to create the fragment: it stores the Serializable model under "map", the
     * key onCreateView reads back. Without these arguments, getArguments() returns null and
     * onCreateView throws.
     */
    public static DetailsFragmentSkins newInstance(MapSkins map) {
        DetailsFragmentSkins fragment = new DetailsFragmentSkins();
        Bundle args = new Bundle();
        args.putSerializable("map", map);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs this public no-argument constructor to recreate the fragment, and the
     * arguments bundle is restored along with it.
     */
    @SuppressLint("ValidFragment")
    public DetailsFragmentSkins(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map = (MapSkins) getArguments().getSerializable("map");
        if(map!=null){
            Log.e("oncreateview", map.toString());
        }else{
            // When the "map" argument is missing, a placeholder entry is substituted so the code
            // below always has a model.
            map = new MapSkins("testmap", "http://images.example/error_map.jpg","s","error map","error");
        }

        // The boolean result is ignored, and the install button is wired whether or not permission
        // is held. On API 23+ without permission, this triggers the system prompt with request
        // code 1.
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
                // Parallax: the image shifts by half the scroll offset, so a scrollY of 400 moves
                // it down 200 px.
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

        // "0" marks a skin with no Russian text. getDescription_Ru must not return null here.
        String russian = map.getDescription_Ru();
        String language = locale_lang.getLanguage();



        if(russian.equals("0")){
            textviewDescription.setText(map.getDescription());
        }else{
            // The Russian text is chosen when any test matches. A ru_RU device reports the
            // language "ru" and so matches the last test.
            if(locale_lang.equals("русский") || locale_lang.equals("ru") || locale_lang.equals("ru_RU") ||
                    locale_lang.equals(new Locale("ru")) || locale_lang.equals(new Locale("ru_RU")) || language.equals("русский") ||
                    locale_lang.getLanguage().equals("ru_RU") || language.equals("ru")){
                textviewDescription.setText(map.getDescription_Ru()); //если Ru язык
            }else{
                textviewDescription.setText(map.getDescription()); // если не Ru язык
            }
        }


        textviewCategory.setText(map.getName());
        Picasso.with(getActivity()).load(map.getImg()).into(imageView);

        progress = new ProgressDialog(getActivity());
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMax(100);

        // Both URLs are read once here into final locals, so the anonymous listeners below can use
        // them. Changes to the model after this point do not affect the download.
        final String zipURL = map.getUrl();
        final String zipBackupURL = map.getUrlBackup();


        ExitFragmentTransition exitFragmentTransition = FragmentTransition.with(this)
                .to(layout.findViewById(R.id.details_imageview)).start(savedInstanceState);
        exitFragmentTransition.startExitListening();

        // A locked premium entry only asks the host SkinsActivity to unlock it by name, and the
        // button keeps its layout label.
        if (map.isPremium()  && map.isLocked()) {
            buttonDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SkinsActivity) getActivity()).unlock(map.getName());
                }
            });
        } else {
            buttonDownload.setText(getString(R.string.btn_install));
            buttonDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Handles the result of the backup-URL attempt. On success it calls
                    // prepareAllMapsArray on the host before possibly opening the app, a step the
                    // first-attempt listener does not take. A failure here is final and shows the
                    // error toast.
                    LoadingListener listenerBackupLink = new LoadingListener() {
                        @Override
                        public void loadingFinished() {
                            if (getActivity() == null) return;
                            ((SkinsActivity) getActivity()).prepareAllMapsArray(); //обновить доступные карты
                            if (((SkinsActivity) getActivity()).canAccessMCPE()) {
                                ((SkinsActivity) getActivity()).openApp();
                            }
                        }

                        @Override
                        public void onFailure() {
                            if (getActivity() == null) return;
                            Toast.makeText(getActivity(),getString(R.string.toast_error_skins_download), Toast.LENGTH_LONG).show();
                        }
                    };


                    // Used for the first attempt. The download can finish after the fragment has
                    // left its activity, so each listener checks the host for null first.
                    LoadingListener listener = new LoadingListener() {
                        @Override
                        public void loadingFinished() {
                            if (getActivity() != null) {
                                if (((SkinsActivity) getActivity()).canAccessMCPE()) {
                                    ((SkinsActivity) getActivity()).openApp();
                                }

                            }

                        }

                        @Override
                        public void onFailure() {
                            if (getActivity() == null) return;

                            // The fallback runs only when a backup URL is non-null and non-empty.
                            // For example, a null backup shows the toast at once, and no second
                            // download is started. The retry reuses the same progress dialog.
                            if (zipBackupURL != null && !zipBackupURL.isEmpty()) {
                                new ModDownloader(getActivity()).downloadTextures_Skins(map.getName(), zipBackupURL, progress, listenerBackupLink);
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.toast_error_skins_download), Toast.LENGTH_LONG).show();
                            }

                        }
                    };


                    // Starts the first attempt with the primary URL. Each click runs at most two
                    // downloads: the primary, then the backup if the primary fails.
                    new ModDownloader(getActivity()).downloadTextures_Skins(map.getName(), zipURL, progress, listener);
                }


            });


        }

        // Builds a share text with a Play Store link from this app's package name and passes it to
        // the host. This cast requires the host to be a SkinsActivity.
        Intent shareIntent = new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_TEXT, "Try the  " + map.getName() + " Minecraft PE textureData from "
                        + "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())
                .setType("text/plain");
        ((SkinsActivity) getActivity()).setShareIntent(shareIntent);

        return layout;
    }

    /**
     * Returns true when permission is already granted or the device is below API 23, where
     * install-time grants apply. Otherwise it requests permission with request code 1 and returns
     * false, and the user's answer arrives later in onRequestPermissionsResult.
     */
    public  boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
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
            Log.v(TAG,"Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant is logged. A denial, or an empty result array from a cancelled request,
        // passes through with no action.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG,"Permission: "+permissions[0]+ "was "+grantResults[0]);

        }

    }
}
