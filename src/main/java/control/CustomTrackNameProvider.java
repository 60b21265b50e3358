package control;

import android.content.res.Resources;

import com.diamond.tv.player.R;

import u1.q_2;

/**
 * Names the tracks in the player's quality, audio and subtitle menus: a video track by its height,
 * an audio track by its channels, else "unknown".
 */
public final class CustomTrackNameProvider {

    public final Resources resources;

    public CustomTrackNameProvider(Resources resources) {
        this.resources = resources;
    }

    public String getTrackName(q_2 format) {
        if (format.v > 0) {
            return format.v + "p";
        } else if (format.F > 0) {
            return format.F + "ch";
        }
        return resources.getString(R.string.track_unknown);
    }
}
