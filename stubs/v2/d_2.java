// Stand-in for AndroidX's fling target interface under its shrunk name (v2.d_2): e flings, h the scroll factor, i stops.
package v2;

public interface d_2 {
    boolean e(float velocity);

    float h();

    void i();
}
