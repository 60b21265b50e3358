// Stand-in for a shrunk library holder (ti.h_2): u is the function it holds.
package ti;

public class h_2 {

    public Object u;
}
