package wk;

import java.util.ArrayList;

/**
 * What a movie's info adds to its page: the trailer link and the backdrop image paths.
 */
public final class ExtraHelper {

    public final String trailerUrl;
    public final ArrayList<String> backdrops;

    public ExtraHelper(String trailerUrl, ArrayList<String> backdrops) {
        this.trailerUrl = trailerUrl;
        this.backdrops = backdrops;
    }
}
