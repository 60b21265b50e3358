/*
 * Plain static fields that carry state between screens while the process lives. They hold playback
 * lists and positions, ad switches, one-shot update requests and the trailer handed to the dialog
 * screen. Any screen can overwrite them, and they return to these defaults when the process
 * restarts.
 */
package config;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import item.ItemChannel;

import model.Episode;

/**
 * Values shared by the app's screens while it runs.
 */
public final class AppConfig {

    public static String primaryText = "";
    public static String secondaryText = "";
    /** The episodes the player goes through, and the one playing. */
    public static ArrayList<Episode> episodes = new ArrayList<>();
    /**
     * Index into episodes, starting at the first.
     */
    public static int episodePosition = 0;
    /** The channels the live player goes through, and the one playing. */
    public static ArrayList<ItemChannel> liveChannels = new ArrayList<>();
    /**
     * Index into liveChannels.
     */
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

    /** "1" asks the home to download live TV, or series, once; the home sets it back to "0". */
    public static String autoUpdateLive = "0";
    public static String autoUpdateSeries = "0";
    /** Sections behind a rewarded ad, and the ads' units. */
    public static boolean isRewardLive, isRewardMovies, isRewardSeries, isRewardEpg, isRewardCatchUp;
    public static String rewardAdUnitId = "";
    public static Boolean isInterstitialAd = Boolean.FALSE;
    public static String interstitialAdUnitId = "";
    /** Set when a home should reread its dates (data cleared), or be rebuilt (theme changed), when it shows again. */
    public static Boolean isUpdateDates = Boolean.FALSE;
    public static Boolean recreateActivity = Boolean.FALSE;

    private AppConfig() {
    }

    /** The maker's other apps in the app store. */
    public static void openMoreApps(Activity activity) {
        // Uses the market: scheme; on a device with no app that handles it, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Lantevik")));
    }
}
