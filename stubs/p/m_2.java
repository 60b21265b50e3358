// Stand-in for AppCompat's MenuBuilder.Callback item part under its shrunk name (p.m_2).
package p;

import android.view.MenuItem;

public interface m_2 {
    boolean s(o.l_2 menu, MenuItem item);
}
