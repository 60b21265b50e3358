// Stand-in for Google Cast's MediaInfo (com.google.android.gms.cast), not served: what is sent to a receiver.
package com.google.android.gms.cast;

/**
 * Exposes public fields without getters; Cast's MediaInfo hides them behind getContentId(),
 * getStreamType() and the like.
 */
public class MediaInfo {

    public static final int STREAM_TYPE_BUFFERED = 1;

    public final String contentId;
    public int streamType;
    public String contentType;
    public MediaMetadata metadata;

    private MediaInfo(String contentId) {
        this.contentId = contentId;
    }

    public static class Builder {

        private final MediaInfo info;

        public Builder(String contentId) {
            info = new MediaInfo(contentId);
        }

        public Builder setStreamType(int streamType) {
            info.streamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            info.contentType = contentType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            info.metadata = metadata;
            return this;
        }

        public MediaInfo build() {
            return info;
        }
    }
}
