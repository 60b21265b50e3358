// Stand-in for Media3's MediaSession (shrunk as l4.v_2): a() releases it.
package l4;

import d2.j0_2;

public class v_2 {

    public final j0_2 player;
    public boolean released;

    public v_2(j0_2 player) {
        this.player = player;
    }

    public void a() {
        released = true;
    }
}
