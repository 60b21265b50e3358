// Stand-in for Media3's extractors factory (DefaultExtractorsFactory, shrunk as b3.o_2): extracts nothing.
package b3;

public class o_2 {
}
