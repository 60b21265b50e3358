// Stand-in for Media3's DefaultMediaSourceFactory (androidx.media3.exoplayer.source.DefaultMediaSourceFactory).
package androidx.media3.exoplayer.source;

import androidx.media3.datasource.DataSource;
import androidx.media3.extractor.DefaultExtractorsFactory;

/**
 * Stores both factories only; Media3's builds media sources from them.
 */
public class DefaultMediaSourceFactory {

    public final DataSource.Factory dataSourceFactory;
    public final DefaultExtractorsFactory extractorsFactory;

    public DefaultMediaSourceFactory(DataSource.Factory dataSourceFactory, DefaultExtractorsFactory extractorsFactory) {
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
    }
}
