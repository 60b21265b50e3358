// Stand-in for a shrunk AppCompat static call (j.q_2.k) that the players make on TV boxes; it has nothing to set up here.
package j;

public final class q_2 {

    private q_2() {
    }

    public static void k() {
    }
}
