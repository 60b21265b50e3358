// Stand-in for Media3's DefaultLivePlaybackSpeedControl (androidx.media3.exoplayer.DefaultLivePlaybackSpeedControl):
// changes no speed; its Builder builds one.
package androidx.media3.exoplayer;

public class DefaultLivePlaybackSpeedControl {

    public static class Builder {

        public Builder b() {
            return this;
        }

        public DefaultLivePlaybackSpeedControl build() {
            return new DefaultLivePlaybackSpeedControl();
        }
    }
}
