// Stand-in for a shrunk library marker interface (s6.a_2) that the app's merged callbacks declare.
package s6;

public interface a_2 {
}
