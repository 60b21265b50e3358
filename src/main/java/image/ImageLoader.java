/*
 * Singleton entry point: load wraps an address in a Request, and into either shows the placeholder
 * at once for a null or empty address or hands the address to z_2 together with the placeholder
 * resource. An optional LoadingListener hears the outcome on both paths.
 */
package image;

import android.widget.ImageView;

import com.diamond.tv.player.R;
import com.squareup.picasso.Callback;

import interfaces.LoadingListener;

import ye.z_2;

/**
 * Loads images from the network into views, through Picasso (ye.z_2); an empty address shows the
 * placeholder.
 */
public final class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader get() {
        return INSTANCE;
    }

    public Request load(String url) {
        return new Request(url);
    }

    public static final class Request {

        private final String url;

        Request(String url) {
            this.url = url;
        }

        public void into(ImageView view) {
            into(view, null);
        }

        public void into(ImageView view, LoadingListener listener) {
            // Null and empty are handled here so z_2 never gets a blank address; the listener is
            // told the load failed.
            if (url == null || url.isEmpty()) {
                view.setImageResource(R.drawable.ic_image_placeholder);
                // The listener is optional, so every callback checks it for null.
                if (listener != null) {
                    listener.onLoadFailed();
                }
                return;
            }
            z_2.d().e(url).h(R.drawable.ic_image_placeholder).d(R.drawable.ic_image_placeholder)
                    .f(view, new Callback() {
                        @Override
                        public void onSuccess() {
                            if (listener != null) {
                                listener.onLoadFinished();
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            if (listener != null) {
                                listener.onLoadFailed();
                            }
                        }
                    });
        }
    }
}
