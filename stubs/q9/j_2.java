// Stand-in for a shrunk library holder (q9.j_2).
package q9;

public class j_2 {

    public final int mode;

    public j_2(int mode) {
        this.mode = mode;
    }
}
