/*
 * Carries a movie page's trailer link and backdrop paths in final fields, and turns a trailer id
 * into a watch link. An empty id gives an empty link, and a null id throws NullPointerException.
 */
package util;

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

    /** The watch link of an info's youtube_trailer id; empty when it has none. */
    public static String trailerLink(String youtubeId) {
        return youtubeId.isEmpty() ? "" : "https://www.youtube.com/watch?v=" + youtubeId;
    }
}
