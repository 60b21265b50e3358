// Stand-in for Media3's live playback speed control builder (shrunk as d2.f_2).
package d2;

public class f_2 {

    public f_2 b() {
        return this;
    }

    public h_2 a() {
        return new h_2();
    }
}
