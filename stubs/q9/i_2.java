// Stand-in for Media3's load error handling policy (shrunk as q9.i_2).
package q9;

public class i_2 {
}
