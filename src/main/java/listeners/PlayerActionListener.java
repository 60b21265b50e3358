/*
 * Relays the live player's UI events into the player activity: controller visibility goes into its
 * overlayShown flag, a picked channel sets the shared live position and rebuilds the activity, and
 * track picks become the player's selectTrack calls. Track indexes from the dialogs are resolved
 * against the groups of the tracks currently loaded, so they must match the dialog built from
 * those same tracks.
 */
package listeners;

import android.view.View;

import androidx.media3.common.C;
import androidx.media3.common.Tracks;
import androidx.media3.ui.PlayerView;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;

import lantevik.streambox.activity.ExoPlayerLiveActivity;

/**
 * The live player's controller and pickers: whether the controller shows, a channel picked in the
 * list (it plays), and the audio or video track picked in the track dialogs.
 */
public final class PlayerActionListener implements PlayerView.ControllerVisibilityListener {

    public final ExoPlayerLiveActivity activity;

    public PlayerActionListener(ExoPlayerLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        // Any visibility other than VISIBLE, such as GONE or INVISIBLE, counts as hidden.
        activity.overlayShown = visibility == View.VISIBLE;
    }

    public void onChannelClick(int position) {
        // The position is stored in AppConfig before recreate, so the rebuilt activity plays the
        // newly picked channel.
        AppConfig.livePosition = position;
        activity.setChannelListOverlay(false);
        activity.recreate();
    }

    /** The track at this index of this audio group (counted among the audio groups). */
    public void selectAudioTrack(int groupIndex, int trackIndex) {
        // groupIndex counts audio groups only; an index past their number throws from List.get.
        activity.player.selectTrack(C.TRACK_TYPE_AUDIO, groups(C.TRACK_TYPE_AUDIO).get(groupIndex), trackIndex);
    }

    /** Row 0 of the video dialog is "auto"; rows 1 on are the video tracks in order. */
    public void selectVideoTrack(int row) {
        // Row 0 becomes -1, which no group accepts, so it falls through to the null selection
        // below.
        int remaining = row - 1;
        for (Tracks.Group group : groups(C.TRACK_TYPE_VIDEO)) {
            // With video groups of 3 and 2 tracks, row 5 gives remaining 4: the first group skips
            // and leaves 1, so the second group's track 1 is chosen.
            if (remaining >= 0 && remaining < group.length) {
                activity.player.selectTrack(C.TRACK_TYPE_VIDEO, group, remaining);
                return;
            }
            remaining -= group.length;
        }
        // Reached for row 0 and for any row past the last video track.
        activity.player.selectTrack(C.TRACK_TYPE_VIDEO, null, 0);
    }

    /**
     * Keeps the player's group order, so indexes line up with dialogs listing groups in that same
     * order.
     */
    private List<Tracks.Group> groups(int type) {
        List<Tracks.Group> groups = new ArrayList<>();
        for (Tracks.Group group : activity.player.getCurrentTracks().groups) {
            if (group.mediaTrackGroup.type == type) {
                groups.add(group);
            }
        }
        return groups;
    }
}
