// Stand-in for Media3's RtspMediaSource (androidx.media3.exoplayer.rtsp): a media source for the item it was made for; loads nothing.
package androidx.media3.exoplayer.rtsp;

import androidx.media3.common.MediaItem;

import t2.a_2;

public class RtspMediaSource extends a_2 {

    public RtspMediaSource(MediaItem mediaItem) {
        super(mediaItem);
    }

    public static final class Factory {

        public Factory() {
        }

        /** createMediaSource */
        public RtspMediaSource c(MediaItem mediaItem) {
            return new RtspMediaSource(mediaItem);
        }
    }
}
