// Stand-in for Media3's AudioAttributes (androidx.media3.common.AudioAttributes): content type, flags, usage, capture
// policy, spatialization.
package androidx.media3.common;

/**
 * Ignores both boolean arguments; Media3 builds these only through AudioAttributes.Builder.
 */
public class AudioAttributes {

    public final int contentType;
    public final int flags;
    public final int usage;
    public final int allowedCapturePolicy;
    public final int spatializationBehavior;

    public AudioAttributes(int contentType, int flags, int usage, int allowedCapturePolicy, int spatializationBehavior,
                           boolean unused1, boolean unused2) {
        this.contentType = contentType;
        this.flags = flags;
        this.usage = usage;
        this.allowedCapturePolicy = allowedCapturePolicy;
        this.spatializationBehavior = spatializationBehavior;
    }
}
