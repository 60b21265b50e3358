// Stand-in for Media3's media source (shrunk as t2.a_2): the media item it loads.
package t2;

import androidx.media3.common.MediaItem;

public abstract class a_2 {

    public final MediaItem mediaItem;

    protected a_2(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }
}
