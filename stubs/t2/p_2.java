// Stand-in for Media3's default media source factory (shrunk as t2.p_2).
package t2;

import b3.o_2;
import z1.g_2;

public class p_2 {

    public final g_2 dataSourceFactory;
    public final o_2 extractorsFactory;

    public p_2(g_2 dataSourceFactory, o_2 extractorsFactory) {
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
    }
}
