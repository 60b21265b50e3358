// Stand-in for AppCompat's MenuBuilder.Callback mode-change part under its shrunk name (o.j_2).
package o;

public interface j_2 {
    void M(l_2 menu);
}
