/*
 * Installs zipped game content under external storage, with packs going into resource_packs and
 * worlds into minecraftWorlds. A local cache file is the source when it exists; otherwise the
 * archive is downloaded. Each public download method sets the shared field f to the cache file
 * before unpackZip runs. unpackZip reads f to decide whether to write the cache, which progress
 * title to show and what to delete on failure. unpackZip also sets _location, which _dirChecker
 * uses, and callers learn the result only through LoadingListener's loadingFinished or onFailure.
 */
package maps.minecraft.forminecraftpe.network;

import android.app.ProgressDialog;
import android.os.Environment;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import pocket.mcpe.manager.R;

public class MapDownloader {


    String cachePath,_location;
    File f;

    /**
     * The response handler passes a body to onSuccess only when its Content-Type matches one of
     * these entries; any other type ends in onFailure.
     */
    String[] allowedContentTypes=new String[] { "application/octet-stream","application/zip", "text/html; charset=ISO-8859-1","image/png","image/jpeg","image/bmp","application/pdf","text/html; charset=UTF-8","image/png;charset=UTF-8" };


    /**
     * Installs into resource_packs. With a cache file present, nothing is fetched and extraction
     * runs at once inside this call; otherwise the archive is fetched asynchronously and extracted
     * in onSuccess.
     */
    public void downloadMod16(String url, final ProgressDialog progress, final LoadingListener listener,final String _cachePath)
    {
        progress.setCancelable(false);
        // This must be set before unpackZip runs, because unpackZip checks and deletes this field
        // rather than using its path argument.
        f = new File(_cachePath);
        // A cached archive is extracted directly, and because f exists, unpackZip leaves the cache
        // file as it is.
        if(f.exists()) {
            try {
                // A read failure here is logged and reported to the listener.
                unpackZip(read(f), Environment.getExternalStorageDirectory().getAbsolutePath() + "/games/com.mojang/resource_packs/",cachePath,listener,progress);
            } catch (FileNotFoundException e) {
                // FileNotFoundException is caught before IOException, its superclass, as Java
                // requires; all three cases report onFailure in the same way.
                e.printStackTrace();
                listener.onFailure();
            } catch (FileTooBigException e) {
                e.printStackTrace();
                listener.onFailure();
            } catch (IOException e) {
                e.printStackTrace();
                listener.onFailure();
            }
        }
        else
        {
            AsyncHttpClient client = new AsyncHttpClient();


        client.get(url, new BinaryHttpResponseHandler(allowedContentTypes) {

            @Override

            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {

                // Extracts the downloaded body; because f does not exist yet, unpackZip first
                // saves the body as the cache file.
                unpackZip(binaryData, Environment.getExternalStorageDirectory().getAbsolutePath() + "/games/com.mojang/resource_packs/",_cachePath,listener,progress);



            }

            @Override

            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                listener.onFailure();

                Log.e("onfailure", error.toString());

            }

            @Override
            public void onProgress(long downloaded, long total) {
                // Dividing as doubles keeps the fraction: 512 of 2048 bytes gives 0.25, which
                // becomes 25 percent, whereas integer division would give 0 until the end.
                int progresspercent = (int) (((double) downloaded / (double) total) * 100);
                progress.setProgress(progresspercent);
                Log.e("progress = ",downloaded+" / "+total+" , "+progresspercent+" %");
                super.onProgress(downloaded, total);

            }

            @Override
            public void onStart() {
                // Resets and shows the dialog when the request starts, titled for a mod download.
                progress.setProgress(0);
                progress.setTitle(progress.getContext().getString(R.string.progress_dialog_mod_download_title));
                progress.show();
                super.onStart();
            }

            @Override
            public void onFinish() {
                // Completed the request (either success or failure)
                progress.hide();

                super.onFinish();
            }

        });}


    }


    /**
     * Same flow as downloadMod16, but the archive is installed into minecraftWorlds.
     */
    public void downloadMap(String url, final ProgressDialog progress, final LoadingListener listener,final String _cachePath)
    {
        progress.setCancelable(false);
        f = new File(_cachePath);
        if(f.exists()) {
            try {
                unpackZip(read(f), Environment.getExternalStorageDirectory().getAbsolutePath() + "/games/com.mojang/minecraftWorlds/",cachePath,listener,progress);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                listener.onFailure();
            } catch (FileTooBigException e) {
                e.printStackTrace();
                listener.onFailure();
            } catch (IOException e) {
                e.printStackTrace();
                listener.onFailure();
            }
        }
        else
        {
            AsyncHttpClient client = new AsyncHttpClient();


        client.get(url, new BinaryHttpResponseHandler(allowedContentTypes) {

            @Override

            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {

                unpackZip(binaryData, Environment.getExternalStorageDirectory().getAbsolutePath() + "/games/com.mojang/minecraftWorlds/",_cachePath,listener,progress);



            }

            @Override

            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                listener.onFailure();

                Log.e("onfailure", error.toString());

            }

            @Override
            public void onProgress(long downloaded, long total) {
                int progresspercent = (int) (((double) downloaded / (double) total) * 100);
                progress.setProgress(progresspercent);
                Log.e("progress = ",downloaded+" / "+total+" , "+progresspercent+" %");
                super.onProgress(downloaded, total);

            }

            @Override
            public void onStart() {
                progress.setProgress(0);
                progress.setTitle(progress.getContext().getString(R.string.progress_dialog_mod_download_title));
                progress.show();
                super.onStart();
            }

            @Override
            public void onFinish() {
                // Completed the request (either success or failure)
                progress.hide();

                super.onFinish();
            }

        });}


    }


    /**
     * Same flow as downloadMod16 into resource_packs; only the title shown at start differs.
     */
    public void downloadTexturesNew(String name, String url, final ProgressDialog progress, final LoadingListener listener, final String _cachePath)
    {
        progress.setCancelable(false);
        f = new File(_cachePath);
        if(f.exists()) {
            try {
                unpackZip(read(f), Environment.getExternalStorageDirectory().getAbsolutePath() + "/games/com.mojang/resource_packs/",cachePath,listener,progress);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                listener.onFailure();
            } catch (FileTooBigException e) {
                e.printStackTrace();
                listener.onFailure();
            } catch (IOException e) {
                e.printStackTrace();
                listener.onFailure();
            }
        }
        else
        {
            AsyncHttpClient client = new AsyncHttpClient();


        client.get(url, new BinaryHttpResponseHandler(allowedContentTypes) {

            @Override

            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {

                unpackZip(binaryData, Environment.getExternalStorageDirectory().getAbsolutePath() + "/games/com.mojang/resource_packs/",_cachePath,listener,progress);



            }

            @Override

            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                listener.onFailure();

                Log.e("onfailure", error.toString());

            }

            @Override
            public void onProgress(long downloaded, long total) {
                int progresspercent = (int) (((double) downloaded / (double) total) * 100);
                progress.setProgress(progresspercent);
                Log.e("progress = ",downloaded+" / "+total+" , "+progresspercent+" %");
                super.onProgress(downloaded, total);

            }

            @Override
            public void onStart() {
                progress.setProgress(0);
                progress.setTitle(progress.getContext().getString(R.string.progress_dialog_texture_download_title));
                progress.show();
                super.onStart();
            }

            @Override
            public void onFinish() {
                // Completed the request (either success or failure)
                progress.hide();

                super.onFinish();
            }

        });}



    }

    /**
     * pathToUnzip must end with a separator, because entry names are appended to it directly.
     * Returns true after loadingFinished. Any IOException, or bytes that hold no zip entry, delete
     * the cache file, hide the dialog, call onFailure and return false.
     */
    private boolean unpackZip(byte[] zippedBytes, String pathToUnzip, final String _cachePath, final LoadingListener loadingListener, final ProgressDialog progress)
    {

        // Stored for _dirChecker, which resolves names against it; the empty-name check below
        // creates the target folder itself.
        _location=pathToUnzip;

        InputStream is;
        ZipInputStream zis;
        _dirChecker("");

        progress.setProgress(0);
        // The title depends on whether the cache file already existed before this call.
        if(f.exists()) {
            progress.setTitle(progress.getContext().getString(R.string.progress_dialog_map_download_title));
        }
        else
            progress.setTitle(progress.getContext().getString(R.string.progress_dialog_map_cache_title));
        progress.show();
        try
        {


            // The cache is written only when it is absent, so an existing cached archive is never
            // overwritten. It is deleted again when the archive cannot be extracted.
            if(!f.exists()){
            FileOutputStream fileOutput = new FileOutputStream(_cachePath);

            try {
                fileOutput.write(zippedBytes);
            } finally {
                fileOutput.close();
            }
        }

            // Extraction always reads the in-memory bytes, not the cache file, so the cached and
            // downloaded cases share this path.
            is=new ByteArrayInputStream(zippedBytes);
            zis = new ZipInputStream(is);

            ZipEntry ze;
            // This stays false when the stream yields no entry, for example when an HTML page
            // passed the content-type check.
            boolean unpacked = false;

            while ((ze = zis.getNextEntry()) != null)
            {
                unpacked = true;
                // Skip entries whose path would leave the target folder
                if (!new File(_location + ze.getName()).getCanonicalPath()
                        .startsWith(new File(_location).getCanonicalPath() + File.separator)) {
                    zis.closeEntry();
                    continue;
                }

                // Each chunk read passes through baos and is written out as exactly count bytes;
                // baos is then reset for the next chunk.
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();

                byte[] buffer = new byte[1024];
                int count;

                // Progress restarts at 0 for each entry and adds a full 1024 per read against the
                // whole archive length. For example, 10 reads in a 20480-byte archive show 10240 /
                // 20480 = 50 percent.
                int downloaded=0;
                // reading and writing


                final long total1=zippedBytes.length;

                // Directory entries only create folders; their path has already passed the check
                // above.
                if(ze.isDirectory())
                {
                    _dirChecker(ze.getName());

                }
                else //writing to dirs
                {
                    // An archive need not hold an entry for each folder, so the file's folder
                    // is made here.
                    new File(_location + ze.getName()).getParentFile().mkdirs();
                    // An existing file of the same name is overwritten.
                    FileOutputStream fout = new FileOutputStream(_location+ze.getName());

                    try {
                        while ((count = zis.read(buffer)) != -1)
                        {
                            baos.write(buffer, 0, count);
                            byte[] bytes = baos.toByteArray();
                            fout.write(bytes);
                            baos.reset();
                            downloaded+=buffer.length;
                            final int progresspercent = (int) (((double) downloaded / (double) total1) * 100);
                            progress.setProgress(progresspercent);

                        }
                    } finally {
                        fout.close();
                    }


                }

                zis.closeEntry();


            }

            // The stream is closed before the entry check, so an empty stream is closed before its
            // ZipException reaches the catch below.
            zis.close();
            if (!unpacked) {
                throw new ZipException("not a zip archive");
            }
            progress.hide();
            loadingListener.loadingFinished();
            return true;
        }
        catch(IOException e)
        {
            // a broken archive is not kept, so that the next install downloads it again
            f.delete();
            progress.hide();
            loadingListener.onFailure();
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates _location plus dir when that path is not already a directory. The local f shadows
     * the field, so the cache file held in the field is not touched.
     */
    private void _dirChecker(String dir)
    {
        File f = new File(_location + dir);

        if(!f.isDirectory())
        {
            f.mkdirs();

        }
    }


    /**
     * Reads the whole file into memory in 4096-byte chunks and returns the bytes read. Close
     * errors are swallowed in the finally block, so they cannot replace an exception thrown while
     * reading.
     */
    public byte[] read(File file) throws IOException, FileTooBigException {
        ByteArrayOutputStream ous = null;
        InputStream ios = null;
        try {
            byte[] buffer = new byte[4096];
            ous = new ByteArrayOutputStream();
            ios = new FileInputStream(file);
            int read = 0;
            while ((read = ios.read(buffer)) != -1) {
                ous.write(buffer, 0, read);
            }
        } finally {
            try {
                if (ous != null)
                    ous.close();
            } catch (IOException e) {
            }

            try {
                if (ios != null)
                    ios.close();
            } catch (IOException e) {
            }
        }
        return ous.toByteArray();
    }



}
