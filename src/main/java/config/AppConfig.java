package config;

import java.util.ArrayList;

import item.ItemChannel;

import model.Episode;

/**
 * Values shared by the app's screens while it runs.
 */
public final class AppConfig {

    public static String primaryText = "";
    public static String secondaryText = "";
    /** Set when the theme changes, so screens already open can redraw. */
    public static Boolean themeChanged = Boolean.FALSE;
    /** The episodes the player goes through, and the one playing. */
    public static ArrayList<Episode> episodes = new ArrayList<>();
    public static int episodePosition = 0;
    /** The channels the live player goes through, and the one playing. */
    public static ArrayList<ItemChannel> liveChannels = new ArrayList<>();
    public static int livePosition = 0;
    /** Minutes before the live player's overlay hides. */
    public static int hideDelayMinutes = 2;
    /** Whether the details screens show a banner ad. */
    public static Boolean movieDetailsAd = Boolean.FALSE;
    public static Boolean seriesDetailsAd = Boolean.FALSE;
    /** The trailer the dialog screen opens; empty when the item has none. */
    public static String trailerUrl = "";
    /** Minutes without input before the player's controls hide. */
    public static int inactivityMinutes = 1;

    private AppConfig() {
    }
}
