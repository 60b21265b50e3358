// Stand-in for a Media3 lambda (also imported as player.movie.list.c_2): the progressive extractor factory over an extractors factory.
package ui;

import androidx.media3.extractor.DefaultExtractorsFactory;

public class ExtractorsProvider {

    public final DefaultExtractorsFactory extractorsFactory;
    public final int mode;

    public ExtractorsProvider(DefaultExtractorsFactory extractorsFactory, int mode) {
        this.extractorsFactory = extractorsFactory;
        this.mode = mode;
    }
}
