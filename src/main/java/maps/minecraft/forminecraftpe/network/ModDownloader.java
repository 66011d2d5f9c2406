/*
 * One call starts an asynchronous GET whose handler drives the given progress dialog and, on a
 * response of an allowed content type, writes the whole body to disk, asks the media scanner to
 * index it and tells the listener. The listener gets onFailure instead when the request fails or
 * the file cannot be written.
 */
package maps.minecraft.forminecraftpe.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pocket.mcpe.manager.R;

/**
 * Fetches a skin picture and saves it as name.png in the public Pictures folder, where the game's
 * skin picker finds it. The context lets the media store know of the new picture.
 */
public class ModDownloader {

    /**
     * BinaryHttpResponseHandler sends responses of any other content type to onFailure.
     */
    String[] allowedContentTypes = new String[] { "application/octet-stream", "image/png", "image/png;charset=UTF-8" };

    private final Context context;

    public ModDownloader(Context context) {
        this.context = context;
    }

    public void downloadTextures_Skins(final String name, String url, final ProgressDialog progress, final LoadingListener listener) {
        // The dialog cannot be dismissed by the user while a download runs.
        progress.setCancelable(false);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new BinaryHttpResponseHandler(allowedContentTypes) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // Named by the entry's name, not by the URL: Blue Knight gives Blue Knight.png,
                // and a later download of that name overwrites it.
                File skin = new File(folder, name + ".png");
                folder.mkdirs();
                try (FileOutputStream out = new FileOutputStream(skin)) {
                    out.write(binaryData);
                } catch (IOException e) {
                    Log.e("onfailure", e.toString());
                    // Returns so that neither the scan nor loadingFinished runs after a failed
                    // write.
                    listener.onFailure();
                    return;
                }
                // Runs only after the stream is closed, so the scanner sees the complete file.
                MediaScannerConnection.scanFile(context, new String[] { skin.getAbsolutePath() }, new String[] { "image/png" }, null);
                listener.loadingFinished();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                listener.onFailure();
                Log.e("onfailure", error.toString());
            }

            @Override
            public void onProgress(long downloaded, long total) {
                // For example 512 of 2048 bytes gives 0.25, shown as 25.
                progress.setProgress((int) (((double) downloaded / (double) total) * 100));
                super.onProgress(downloaded, total);
            }

            @Override
            public void onStart() {
                // Reset because the same dialog may be reused for another download.
                progress.setProgress(0);
                progress.setTitle(progress.getContext().getString(R.string.progress_dialog_texture_download_title));
                progress.show();
                super.onStart();
            }

            @Override
            public void onFinish() {
                // Hidden, not dismissed, after success and failure alike.
                progress.hide();
                super.onFinish();
            }
        });
    }
}
