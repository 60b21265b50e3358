// Stand-in for the maker's UI library rounded image view (androidx.nemosofts.material.ImageViewRound), not served: a plain image view.
package androidx.nemosofts.material;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewRound extends ImageView {

    public ImageViewRound(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
