// Stand-in for AppCompat's Toolbar as the app's shrunk build has it: b0 its menu host, d0 its menu item listener
// (private members of the served class, which has no public access to them).
package androidx.appcompat.widget;

import android.content.Context;
import android.view.MenuItem;
import android.widget.FrameLayout;

public class Toolbar extends FrameLayout {

    public interface MenuHost {
        boolean a(MenuItem item);
    }

    public MenuHost b0 = item -> false;
    public p.v2_2 d0;

    public Toolbar(Context context) {
        super(context);
    }
}
