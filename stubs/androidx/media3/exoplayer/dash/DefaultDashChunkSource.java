// Stand-in for Media3's DefaultDashChunkSource (androidx.media3.exoplayer.dash): its Factory keeps its data source
// factory.
package androidx.media3.exoplayer.dash;

import androidx.media3.datasource.DataSource;

public class DefaultDashChunkSource {

    public static class Factory {

        public final DataSource.Factory dataSourceFactory;
        /** The two values a merged callback builds its pair from. */
        public Object u;
        public Object v;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }
    }
}
