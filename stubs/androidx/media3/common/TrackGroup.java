// Stand-in for Media3's TrackGroup (androidx.media3.common.TrackGroup): c is the track type, d the formats.
package androidx.media3.common;

import u1.q_2;

public class TrackGroup {

    public final int c;
    public final q_2[] d;

    public TrackGroup(int type, q_2... formats) {
        this.c = type;
        this.d = formats;
    }
}
