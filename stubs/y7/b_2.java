// Stand-in for a shrunk offset duration (y7.b_2): a duration shifted by an offset.
package y7;

public class b_2 implements d_2 {

    public final float offset;
    public final d_2 duration;

    public b_2(float offset, d_2 duration) {
        this.offset = offset;
        this.duration = duration;
    }
}
