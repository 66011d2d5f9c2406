/*
 * ModDownloader calls one of the two per response: loadingFinished after saving, onFailure
 * otherwise.
 */
package maps.minecraft.forminecraftpe.network;

/**
 * Told how a download and install ended.
 */
public interface LoadingListener {

    void loadingFinished();

    void onFailure();
}
