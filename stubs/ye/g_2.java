// Stand-in for a shrunk library function interface (ye.g_2).
package ye;

public interface g_2 {
    Object apply_2(Object obj);
}
