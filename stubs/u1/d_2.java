// Stand-in for Media3's AudioAttributes (shrunk as u1.d_2): content type, flags, usage, capture policy, spatialization.
package u1;

public class d_2 {

    public final int contentType;
    public final int flags;
    public final int usage;
    public final int allowedCapturePolicy;
    public final int spatializationBehavior;

    public d_2(int contentType, int flags, int usage, int allowedCapturePolicy, int spatializationBehavior,
               boolean unused1, boolean unused2) {
        this.contentType = contentType;
        this.flags = flags;
        this.usage = usage;
        this.allowedCapturePolicy = allowedCapturePolicy;
        this.spatializationBehavior = spatializationBehavior;
    }
}
