// Stand-in for Media3's DefaultSsChunkSource (androidx.media3.exoplayer.smoothstreaming): its Factory keeps its data
// source factory.
package androidx.media3.exoplayer.smoothstreaming;

import androidx.media3.datasource.DataSource;

public class DefaultSsChunkSource {

    public static class Factory {

        public final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }
    }
}
