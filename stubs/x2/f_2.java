// Stand-in for Media3's default bandwidth meter (shrunk as x2.f_2): keeps its initial estimates by network type.
package x2;

import android.content.Context;

import java.util.Map;

public class f_2 {

    public final Map<Integer, Long> initialBitrates;

    public f_2(Context context, Map<Integer, Long> initialBitrates) {
        this.initialBitrates = initialBitrates;
    }
}
