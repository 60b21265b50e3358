// Stand-in for Media3's progressive media source (shrunk as t2.v0_2): keeps the item and the data source factory that would read it.
package t2;

import androidx.media3.common.MediaItem;

import i2.n_2;
import ui.ExtractorsProvider;
import q9.i_2;
import z1.g_2;

public class v0_2 extends a_2 {

    public final g_2 dataSourceFactory;

    public v0_2(MediaItem mediaItem, g_2 dataSourceFactory, ExtractorsProvider extractorFactory, n_2 drmSessionManager,
                i_2 loadErrorPolicy, int continueLoadingCheckIntervalBytes, Object unused) {
        super(mediaItem);
        this.dataSourceFactory = dataSourceFactory;
    }
}
