// Stand-in for AndroidX's ContentInfoCompat under its shrunk name (r0.h_2).
package r0;

public class h_2 {

    public final f_2 compat;

    public h_2(f_2 compat) {
        this.compat = compat;
    }
}
