// Stand-in for MediaRouter's MediaRouteButton (androidx.mediarouter.app), not served: a plain Cast button.
package androidx.mediarouter.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class MediaRouteButton extends ImageButton {

    public MediaRouteButton(Context context, AttributeSet attrs) {
        // Clicks open no route chooser here.
        super(context, attrs);
    }
}
