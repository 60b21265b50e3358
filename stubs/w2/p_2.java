// Stand-in for Media3's default track selector (shrunk as w2.p_2): selects no tracks.
package w2;

import android.content.Context;

public class p_2 {

    public final Context context;

    public p_2(Context context) {
        this.context = context;
    }
}
