// Stand-in for a shrunk library function (c9.f_2) taking its arguments as an array.
package c9;

public interface f_2 {
    Object apply_2(Object[] args);
}
