// Stand-in for Media3's MediaSession.Builder (shrunk as l4.p_2): the session links to no system controls here.
package l4;

import android.content.Context;

import d2.j0_2;

public class p_2 {

    public final Context context;
    public final j0_2 player;

    public p_2(Context context, j0_2 player) {
        this.context = context;
        this.player = player;
    }

    public v_2 a() {
        return new v_2(player);
    }
}
