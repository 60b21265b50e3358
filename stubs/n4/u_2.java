// Stand-in for Media3's player control view (shrunk as n4.u_2): a plain frame for the controls; I holds its track name provider.
package n4;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class u_2 extends FrameLayout {

    private Object I;

    public u_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Object getTrackNameProvider() {
        return I;
    }
}
