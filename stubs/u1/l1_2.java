// Stand-in for Media3's Tracks.Group (shrunk as u1.l1_2): a is the track count, b the group, e which tracks are selected.
package u1;

import androidx.media3.common.TrackGroup;

public class l1_2 {

    public final int a;
    public final TrackGroup b;
    public final boolean[] e;

    public l1_2(TrackGroup group) {
        this.a = group.d.length;
        this.b = group;
        this.e = new boolean[a];
    }
}
