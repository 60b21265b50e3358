// Stand-in for a shrunk animated value (y7.i_2): f() is its value now.
package y7;

public interface i_2 {
    float f();
}
