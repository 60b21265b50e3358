// Stand-in for Media3's media source (shrunk as t2.a_2): the media item it loads.
package t2;

import u1.f0;

public abstract class a_2 {

    public final f0 mediaItem;

    protected a_2(f0 mediaItem) {
        this.mediaItem = mediaItem;
    }
}
