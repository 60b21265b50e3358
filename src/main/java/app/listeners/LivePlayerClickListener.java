/*
 * Routes clicks from the live player's controls to ExoPlayerLiveActivity, with the type given at
 * construction choosing the action, so one class serves many buttons. Most cases call into the
 * activity for locking, overlays, channel navigation, picture-in-picture and settings. The rest
 * change state directly: play or pause, aspect ratio, the subtitle track, or the favourites table
 * entry for the channel at AppConfig.livePosition in AppConfig.liveChannels. Activity fields such
 * as aspectMode and controlsLocked are read and written here as well as in the activity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.media3.common.C;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.ui.AspectRatioFrameLayout;

import com.diamond.tv.player.R;

import java.util.ArrayList;

import config.AppConfig;
import item.ItemChannel;
import lantevik.streambox.activity.ExoPlayerLiveActivity;
import lantevik.streambox.activity.MultipleScreenActivity;
import lantevik.streambox.activity.SettingFormatActivity;
import lantevik.streambox.utils.helper.DatabaseHelper;
import listeners.LivePlayerRunnable;
import tasks.ActionRunnable;

public final class LivePlayerClickListener implements View.OnClickListener {
    public final int type;
    public final ExoPlayerLiveActivity activity;

    public LivePlayerClickListener(ExoPlayerLiveActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                activity.setLocked(!activity.controlsLocked);
                break;
            case 1:
                // Without lockOverlayContent, the unlock runnable runs at once. Otherwise any
                // running animation is cancelled and the content is reset to visible, opaque and
                // unscaled, so each click pulses from rest. It grows to 1.1 over 140 ms, then
                // ActionRunnable type 6 takes over with the unlock runnable.
                LivePlayerRunnable unlock = new LivePlayerRunnable(activity, 1);
                if (activity.lockOverlayContent == null) {
                    unlock.run();
                } else {
                    activity.lockOverlayContent.animate().cancel();
                    activity.lockOverlayContent.setVisibility(View.VISIBLE);
                    activity.lockOverlayContent.setAlpha(1f);
                    activity.lockOverlayContent.setScaleX(1f);
                    activity.lockOverlayContent.setScaleY(1f);
                    activity.lockOverlayContent.animate()
                            .scaleX(1.1f)
                            .scaleY(1.1f)
                            .setDuration(140)
                            .withEndAction(new ActionRunnable(6, activity, unlock))
                            .start();
                }
                break;
            case 2:
                activity.setChannelListOverlay(true);
                break;
            case 3:
                // Swaps the reset button for the navigation buttons and spinner, then replays the
                // current channel.
                activity.resetButton.setVisibility(View.GONE);
                activity.previousButton.setVisibility(View.VISIBLE);
                activity.nextButton.setVisibility(View.VISIBLE);
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.playCurrentChannel();
                break;
            case 4:
                activity.playerView.hideController();
                break;
            case 5:
                // Plays when paused and pauses when playing. The icon is picked from isPlaying()
                // as read right after that request.
                activity.player.setPlayWhenReady(!(activity.player.isPlaying()));
                activity.playButton.setImageResource(activity.player.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
                break;
            case 6:
                // Favourite state is keyed by the streamId of the channel at
                // AppConfig.livePosition. An empty channel list makes this case do nothing.
                ArrayList<ItemChannel> itemList = AppConfig.liveChannels;
                if (!itemList.isEmpty()) {
                    if (activity.favoritesHelper.isInTable("fav_live", itemList.get(AppConfig.livePosition).streamId)) {
                        DatabaseHelper databaseHelper1 = activity.favoritesHelper;
                        String fStreamId = itemList.get(AppConfig.livePosition).streamId;
                        if (fStreamId != null) {
                            try {
                                if (databaseHelper1.isInTable("fav_live", fStreamId)) {
                                    // Only rows for this stream and the current user's id are
                                    // deleted, so favourites stored for other user ids stay.
                                    databaseHelper1.db.delete("fav_live", "stream_id=? AND user_id=?",
                                            new String[]{fStreamId, String.valueOf(databaseHelper1.userPrefs.getUserId())});
                                }
                            } catch (Exception e) {
                                // A failed removal leaves the entry in place
                            }
                        }
                        activity.favoriteButton.setImageResource(R.drawable.ic_favorite_border);
                        Toast.makeText(activity, activity.getString(R.string.fav_remove_success), Toast.LENGTH_SHORT).show();
                    } else {
                        // Adding stores the whole channel item; the filled icon and success toast
                        // follow.
                        activity.favoritesHelper.addToTable("fav_live", itemList.get(AppConfig.livePosition), 0);
                        activity.favoriteButton.setImageResource(R.drawable.ic_favorite);
                        Toast.makeText(activity, activity.getString(R.string.fav_success), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 7:
                activity.previousChannel();
                break;
            case 8:
                activity.nextChannel();
                break;
            case 9:
                Intent iMs = new Intent(activity, MultipleScreenActivity.class);
                iMs.putExtra("is_player", true);
                // Passes is_player as true and the current channel's streamId to the multi-screen
                // view, then closes this player.
                iMs.putExtra("stream_id", AppConfig.liveChannels.get(AppConfig.livePosition).streamId);
                activity.startActivity(iMs);
                activity.finish();
                break;
            case 10:
                if (activity.player != null && activity.playerView != null) {
                    // Cycles 1 FIT → 2 FILL → 3 ZOOM → 1 FIT. For example, from mode 2 the view
                    // switches to ZOOM and the mode becomes 3. Any other value resets the mode to
                    // 1 without changing the resize mode. Nothing happens when player or
                    // playerView is null.
                    switch (activity.aspectMode) {
                        case 1:
                            activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                            activity.aspectMode = 2;
                            break;
                        case 2:
                            activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                            activity.aspectMode = 3;
                            break;
                        case 3:
                            activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                            activity.aspectMode = 1;
                            break;
                        default:
                            activity.aspectMode = 1;
                    }
                    // After the resize mode changes, player.t1() runs and the controller is shown
                    // again.
                    activity.player.t1();
                    activity.playerView.showController();
                }
                break;
            case 11:
                activity.setInfoOverlay(true);
                break;
            case 12:
                activity.finish();
                break;
            case 13:
                activity.enterPip();
                break;
            case 14:
                TrackSelectionParameters params = activity.player.getTrackSelectionParameters();
                // The flag passed for the text track type is the opposite of whether it is
                // currently in params.disabledTrackTypes, and the caption icon is switched to match.
                if (!params.disabledTrackTypes.contains(C.TRACK_TYPE_TEXT)) {
                    // The builder copies the current parameters, which must be
                    // DefaultTrackSelector.Parameters or the cast throws. Disabling text sets the
                    // outline caption icon; enabling it sets the filled one.
                    DefaultTrackSelector.Parameters.Builder builder = new DefaultTrackSelector.Parameters.Builder((DefaultTrackSelector.Parameters) params);
                    builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true);
                    activity.player.setTrackSelectionParameters(builder.build());
                    activity.subtitleButton.setImageResource(R.drawable.ic_closed_captioning);
                } else {
                    DefaultTrackSelector.Parameters.Builder builder = new DefaultTrackSelector.Parameters.Builder((DefaultTrackSelector.Parameters) params);
                    builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false);
                    activity.player.setTrackSelectionParameters(builder.build());
                    activity.subtitleButton.setImageResource(R.drawable.ic_closed_captioning_fill);
                }
                break;
            case 15:
                activity.showTrackSelector(false);
                break;
            case 16:
                activity.showTrackSelector(true);
                break;
            case 17:
                Intent iSf = new Intent(activity, SettingFormatActivity.class);
                activity.startActivity(iSf);
                break;
            case 18:
                // Types 18 and 20 both close overlays, while 19 hides only the info overlay.
                activity.closeOverlays();
                break;
            case 19:
                activity.setInfoOverlay(false);
                break;
            case 20:
                activity.closeOverlays();
                break;
            default:
                // Any type outside 0 to 20 shows the lock overlay.
                activity.showLockOverlay();
        }
    }
}
