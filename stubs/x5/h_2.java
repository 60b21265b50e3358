// Stand-in for a shrunk library pair (x5.h_2).
package x5;

public class h_2 {

    public final jf.b0_2 first;
    public final m2.j_2 second;

    public h_2(jf.b0_2 first, m2.j_2 second) {
        this.first = first;
        this.second = second;
    }
}
