// Stand-in for a shrunk Media3 lambda (player.movie.list.c_2): the progressive extractor factory over an extractors factory.
package player.movie.list;

import b3.o_2;

public class c_2 {

    public final o_2 extractorsFactory;
    public final int mode;

    public c_2(o_2 extractorsFactory, int mode) {
        this.extractorsFactory = extractorsFactory;
        this.mode = mode;
    }
}
