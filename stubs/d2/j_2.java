// Stand-in for Media3's renderers factory (shrunk as d2.j_2): keeps whether hardware decoding is preferred; renders nothing.
package d2;

import android.content.Context;

public class j_2 {

    public final Context context;
    public final boolean hardwareDecoding;

    public j_2(Context context, boolean hardwareDecoding) {
        this.context = context;
        this.hardwareDecoding = hardwareDecoding;
    }
}
