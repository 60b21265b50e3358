// Stand-in for a shrunk library value (jf.b0_2).
package jf;

public class b0_2 {
}
