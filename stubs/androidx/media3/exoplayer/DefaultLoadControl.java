// Stand-in for Media3's DefaultLoadControl (androidx.media3.exoplayer.DefaultLoadControl): buffers nothing; its Builder
// builds one.
package androidx.media3.exoplayer;

public class DefaultLoadControl {

    public static class Builder {

        public Builder b() {
            return this;
        }

        public DefaultLoadControl build() {
            return new DefaultLoadControl();
        }
    }
}
