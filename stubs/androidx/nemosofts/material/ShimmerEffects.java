// Stand-in for the maker's UI library shimmer view (androidx.nemosofts.material.ShimmerEffects), not served: a plain frame.
package androidx.nemosofts.material;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShimmerEffects extends FrameLayout {

    public ShimmerEffects(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
