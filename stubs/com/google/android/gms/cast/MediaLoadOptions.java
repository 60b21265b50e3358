// Stand-in for Google Cast's MediaLoadOptions (com.google.android.gms.cast), not served.
package com.google.android.gms.cast;

public class MediaLoadOptions {

    /**
     * False until set, unlike Cast, which autoplays by default.
     */
    public boolean autoplay;

    public static class Builder {

        private final MediaLoadOptions options = new MediaLoadOptions();

        public Builder setAutoplay(boolean autoplay) {
            options.autoplay = autoplay;
            return this;
        }

        public MediaLoadOptions build() {
            return options;
        }
    }
}
