// Stand-in for a shrunk animation duration (y7.d_2).
package y7;

public interface d_2 {
}
