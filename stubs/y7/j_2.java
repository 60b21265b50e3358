// Stand-in for a shrunk fixed animation duration (y7.j_2).
package y7;

public class j_2 implements d_2 {
}
