// Stand-in for Media3's SmoothStreaming chunk source factory (shrunk as k6.t_2): keeps its data source factory.
package k6;

import z1.g_2;

public class t_2 {

    public final g_2 dataSourceFactory;

    public t_2(g_2 dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }
}
