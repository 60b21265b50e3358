// Stand-in for the maker's UI library stream URL helper (androidx.nemosofts.utils.PlayerAPI), not served:
// the Xtream-style stream addresses on the user's server.
package androidx.nemosofts.utils;

public final class PlayerAPI {

    private PlayerAPI() {
    }

    /** {server}/movie/{user}/{password}/{id}.{ext} */
    public static String getMovieURL(String server, String user, String password, String id, String extension) {
        return server + "/movie/" + user + "/" + password + "/" + id + "." + extension.replaceFirst("^\\.", "");
    }

    /** {server}/series/{user}/{password}/{id}.{ext} */
    public static String getEpisodeURL(String server, String user, String password, String id, String extension) {
        return server + "/series/" + user + "/" + password + "/" + id + "." + extension.replaceFirst("^\\.", "");
    }

    /** XUI panels: {server}/live/{user}/{password}/{id}{ext}; stream panels leave out "live/". */
    public static String getLiveURL(boolean isXui, String server, String user, String password, String id, String extension) {
        return server + (isXui ? "/live/" : "/") + user + "/" + password + "/" + id + extension;
    }
}
