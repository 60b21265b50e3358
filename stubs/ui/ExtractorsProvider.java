// Stand-in for a Media3 lambda (also imported as player.movie.list.c_2): the progressive extractor factory over an extractors factory.
package ui;

import b3.o_2;

public class ExtractorsProvider {

    public final o_2 extractorsFactory;
    public final int mode;

    public ExtractorsProvider(o_2 extractorsFactory, int mode) {
        this.extractorsFactory = extractorsFactory;
        this.mode = mode;
    }
}
