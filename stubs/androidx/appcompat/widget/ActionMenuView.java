// Stand-in for AppCompat's ActionMenuView as the app's shrunk build has it: N is its menu mode callback, S its menu
// item callback (private members of the served class, which has no public access to them).
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class ActionMenuView extends LinearLayout {

    public o.j_2 N;
    public p.m_2 S;

    public ActionMenuView(Context context) {
        super(context);
    }
}
