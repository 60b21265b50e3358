/*
 * Maps a tile number to what it opens. Tiles 10 and 11 go to the store search and the notification
 * bottom sheet, and tiles 0 to 9 index SCREENS to start that activity.
 */
package components;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import config.AppConfig;

import lantevik.streambox.activity.MovieActivity;
import lantevik.streambox.activity.MultipleScreenActivity;
import lantevik.streambox.activity.SeriesActivity;
import lantevik.streambox.activity.ui.DownloadsActivity;
import lantevik.streambox.activity.ui.NCFunction;
import lantevik.streambox.activity.ui.ProfileActivity;
import lantevik.streambox.activity.ui.RadioActivity;
import lantevik.streambox.activity.ui.SettingsActivity;
import lantevik.streambox.activity.ui.light.epg.EPGActivityV;
import lantevik.streambox.activity.ui.tv_ActivityV;
import lantevik.streambox.activity.ui.vibe.catchup.CatchupActivityV;

/**
 * What a tile or icon of the Sports, Christmas and Halloween homes opens, as on the VUI home: 0 live,
 * 1 movies, 2 series, 3 EPG, 4 multi-screen, 5 catch-up, 6 radio, 7 downloads, 8 profile,
 * 9 settings, 10 more apps, 11 notifications.
 */
public final class HomeTiles {

    /**
     * The order must match tile numbers 0 to 9; inserting a screen shifts every tile after it.
     */
    private static final Class<?>[] SCREENS = {tv_ActivityV.class, MovieActivity.class, SeriesActivity.class,
            EPGActivityV.class, MultipleScreenActivity.class, CatchupActivityV.class, RadioActivity.class,
            DownloadsActivity.class, ProfileActivity.class, SettingsActivity.class};

    private HomeTiles() {
    }

    public static void open(FragmentActivity home, int tile) {
        // Tiles 10 and 11 are tested before the array lookup because SCREENS has only ten entries;
        // any other value outside 0 to 9 throws ArrayIndexOutOfBoundsException.
        if (tile == 10) {
            AppConfig.openMoreApps(home);
        } else if (tile == 11) {
            NCFunction.openBottomSheet(home);
        } else {
            home.startActivity(new Intent(home, SCREENS[tile]));
        }
    }
}
