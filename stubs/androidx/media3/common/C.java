// Stand-in for Media3's constants (androidx.media3.common.C): track types.
package androidx.media3.common;

public final class C {

    public static final int TRACK_TYPE_AUDIO = 1;
    public static final int TRACK_TYPE_VIDEO = 2;
    public static final int TRACK_TYPE_TEXT = 3;

    private C() {
    }
}
