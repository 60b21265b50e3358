/*
 * Builds a short label from a media Format for the player's track menus.
 */
package control;

import android.content.res.Resources;

import androidx.media3.common.Format;

import com.diamond.tv.player.R;

/**
 * Names the tracks in the player's quality, audio and subtitle menus: a video track by its height,
 * an audio track by its channels, else "unknown".
 */
public final class CustomTrackNameProvider {

    public final Resources resources;

    public CustomTrackNameProvider(Resources resources) {
        this.resources = resources;
    }

    public String getTrackName(Format format) {
        // Height is checked first, so a format with both a height and channels is named as video.
        // For example, 720 gives "720p", and stereo audio with no height gives "2ch". Unset Media3
        // fields are -1 and fail the > 0 tests.
        if (format.height > 0) {
            return format.height + "p";
        } else if (format.channelCount > 0) {
            return format.channelCount + "ch";
        }
        return resources.getString(R.string.track_unknown);
    }
}
