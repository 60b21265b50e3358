// Stand-in for Picasso's RequestCreator under its shrunk name (ye.f0): it collects the request (b the size, a() centre
// crop, b() RGB_565, c no fade, h() placeholder, d() error image) and f() hands it on to the served Picasso.
package ye;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class f0 {

    /** The request's target size. */
    public static final class Size {
        int width;
        int height;

        public void a(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private static Picasso picasso;
    private final String url;
    public final Size b = new Size();
    public boolean c;
    private boolean centerCrop;
    private boolean rgb565;
    private int placeholder;
    private int error;

    f0(String url) {
        this.url = url;
    }

    public f0 a() {
        centerCrop = true;
        return this;
    }

    public f0 b() {
        rgb565 = true;
        return this;
    }

    public f0 h(int placeholderRes) {
        placeholder = placeholderRes;
        return this;
    }

    public f0 d(int errorRes) {
        error = errorRes;
        return this;
    }

    public void f(ImageView view, Callback callback) {
        synchronized (f0.class) {
            if (picasso == null) {
                picasso = new Picasso.Builder(view.getContext().getApplicationContext()).build();
            }
        }
        RequestCreator request = picasso.load(url);
        // Size and centre crop apply only when both sides are positive and are silently dropped
        // otherwise, unlike Picasso, whose resize accepts one zero side and whose centerCrop
        // without a size throws IllegalStateException.
        if (b.width > 0 && b.height > 0) {
            request.resize(b.width, b.height);
            if (centerCrop) {
                request.centerCrop();
            }
        }
        if (rgb565) {
            request.config(Bitmap.Config.RGB_565);
        }
        if (c) {
            request.noFade();
        }
        // Zero means no image here, unlike Picasso, whose placeholder(0) and error(0) throw
        // IllegalArgumentException.
        if (placeholder != 0) {
            request.placeholder(placeholder);
        }
        if (error != 0) {
            request.error(error);
        }
        request.into(view, callback);
    }
}
