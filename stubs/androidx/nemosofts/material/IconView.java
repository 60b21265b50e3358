// Stand-in for the maker's UI library icon button (androidx.nemosofts.material.IconView), not served: a plain image view.
package androidx.nemosofts.material;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class IconView extends ImageView {

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
