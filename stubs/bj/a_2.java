// Stand-in for Media3's DASH chunk source factory (shrunk as bj.a_2): keeps its data source factory.
package bj;

import z1.g_2;

public class a_2 {

    public final g_2 dataSourceFactory;
    /** The two values a merged callback builds its pair from. */
    public Object u;
    public Object v;

    public a_2(g_2 dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }
}
