package image;

import android.widget.ImageView;

import com.diamond.tv.player.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import interfaces.LoadingListener;

/**
 * Loads images from the network into views, through Picasso; an empty address shows the
 * placeholder.
 */
public final class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();
    private static Picasso picasso;

    private ImageLoader() {
    }

    public static ImageLoader get() {
        return INSTANCE;
    }

    public Request load(String url) {
        return new Request(url);
    }

    private static synchronized Picasso picasso(ImageView view) {
        if (picasso == null) {
            picasso = new Picasso.Builder(view.getContext().getApplicationContext()).build();
        }
        return picasso;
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
            if (url == null || url.isEmpty()) {
                view.setImageResource(R.drawable.ic_image_placeholder);
                if (listener != null) {
                    listener.onLoadFailed();
                }
                return;
            }
            picasso(view).load(url).placeholder(R.drawable.ic_image_placeholder).error(R.drawable.ic_image_placeholder)
                    .into(view, new Callback() {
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
