// Stand-in for a shrunk library supplier interface (q5.l_2): c() gives the value.
package q5;

public interface l_2 {
    Object c();
}
