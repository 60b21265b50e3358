// Stand-in for a shrunk AndroidX marker interface (r0.j_2) that the app's merged callbacks declare.
package r0;

public interface j_2 {
}
