/*
 * Callback pair that ImageLoader calls with the result of an image load.
 */
package interfaces;

/**
 * Told when an image has loaded into its view, or failed to.
 */
public interface LoadingListener {

    void onLoadFinished();

    void onLoadFailed();
}
