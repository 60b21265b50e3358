// Stand-in for Media3's PlayerControlView (androidx.media3.ui.PlayerControlView): a plain frame for the controls that
// holds its track name provider.
package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlayerControlView extends FrameLayout {

    private Object trackNameProvider;

    public PlayerControlView(Context context, AttributeSet attrs) {
        // Inflates no buttons, unlike Media3's view.
        super(context, attrs);
    }

    public Object getTrackNameProvider() {
        return trackNameProvider;
    }
}
