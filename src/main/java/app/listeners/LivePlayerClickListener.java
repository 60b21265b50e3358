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

/**
 * One instance per control, with type choosing the action. Any type not listed falls to the
 * default and shows the lock overlay.
 */
public final class LivePlayerClickListener implements View.OnClickListener {
    public final int type;
    public final ExoPlayerLiveActivity activity;

    public LivePlayerClickListener(ExoPlayerLiveActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final int tipe = this.type;
        ExoPlayerLiveActivity elAct = this.activity;
        switch (tipe) {
            case 0:
                elAct.setLocked(!elAct.controlsLocked);
                break;
            case 1:
                LivePlayerRunnable a = new LivePlayerRunnable(elAct, 1);
                if (elAct.lockOverlayContent == null) {
                    a.run();
                } else {
                    // The running animation is cancelled and the view reset to full opacity and
                    // scale, so repeated taps always pulse from 1.0 to 1.1 over 140 ms. Without
                    // the view, the runnable runs at once instead of at the animation end.
                    elAct.lockOverlayContent.animate().cancel();
                    elAct.lockOverlayContent.setVisibility(View.VISIBLE);
                    elAct.lockOverlayContent.setAlpha(1f);
                    elAct.lockOverlayContent.setScaleX(1f);
                    elAct.lockOverlayContent.setScaleY(1f);
                    elAct.lockOverlayContent.animate()
                            .scaleX(1.1f)
                            .scaleY(1.1f)
                            .setDuration(140)
                            .withEndAction(new ActionRunnable(6, elAct, a))
                            .start();
                }
                break;
            case 2:
                elAct.setChannelListOverlay(true);
                break;
            case 3:
                // Swaps the reset button back for the previous and next controls and shows the
                // progress bar before the current channel is replayed.
                elAct.resetButton.setVisibility(View.GONE);
                elAct.previousButton.setVisibility(View.VISIBLE);
                elAct.nextButton.setVisibility(View.VISIBLE);
                elAct.progressBar.setVisibility(View.VISIBLE);
                elAct.playCurrentChannel();
                break;
            case 4:
                elAct.playerView.hideController();
                break;
            case 5:
                elAct.player.setPlayWhenReady(!(elAct.player.isPlaying()));
                elAct.playButton.setImageResource(elAct.player.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
                break;
            case 6:
                ArrayList<ItemChannel> itemList = AppConfig.liveChannels;
                // An empty list makes this a no-op. livePosition is not bounds-checked and must
                // index into liveStreams.
                if (!itemList.isEmpty()) {
                    if (elAct.favoritesHelper.isInTable("fav_live", itemList.get(AppConfig.livePosition).streamId)) {
                        DatabaseHelper databaseHelper1 = elAct.favoritesHelper;
                        String fStreamId = itemList.get(AppConfig.livePosition).streamId;
                        if (fStreamId != null) {
                            try {
                                if (databaseHelper1.isInTable("fav_live", fStreamId)) {
                                    // The delete matches the current user id as well as the stream
                                    // id, so other users' favourites for the same stream stay.
                                    databaseHelper1.db.delete("fav_live", "stream_id=? AND user_id=?",
                                            new String[]{fStreamId, String.valueOf(databaseHelper1.userPrefs.getUserId())});
                                }
                            } catch (Exception e) {
                                // A failed removal leaves the entry in place
                            }
                        }
                        // The icon and toast change whether or not a row was actually deleted,
                        // because exceptions above are swallowed.
                        elAct.favoriteButton.setImageResource(R.drawable.ic_favorite_border);
                        Toast.makeText(elAct, elAct.getString(R.string.fav_remove_success), Toast.LENGTH_SHORT).show();
                    } else {
                        elAct.favoritesHelper.addToTable("fav_live", itemList.get(AppConfig.livePosition), 0);
                        elAct.favoriteButton.setImageResource(R.drawable.ic_favorite);
                        Toast.makeText(elAct, elAct.getString(R.string.fav_success), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 7:
                elAct.previousChannel();
                break;
            case 8:
                elAct.nextChannel();
                break;
            case 9:
                Intent iMs = new Intent(elAct, MultipleScreenActivity.class);
                iMs.putExtra("is_player", true);
                iMs.putExtra("stream_id", AppConfig.liveChannels.get(AppConfig.livePosition).streamId);
                elAct.startActivity(iMs);
                // Finishing after the start removes this player from the back stack.
                elAct.finish();
                break;
            case 10:
                // Does nothing until both player and view exist.
                if (elAct.player != null && elAct.playerView != null) {
                    // aspectMode names the mode in effect: 1 fit, 2 fill, 3 zoom. Each press
                    // advances fit → fill → zoom → fit. Any other value is reset to 1 without
                    // changing the resize mode.
                    switch (elAct.aspectMode) {
                        case 1:
                            elAct.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                            elAct.aspectMode = 2;
                            break;
                        case 2:
                            elAct.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                            elAct.aspectMode = 3;
                            break;
                        case 3:
                            elAct.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                            elAct.aspectMode = 1;
                            break;
                        default:
                            elAct.aspectMode = 1;
                    }
                    elAct.player.t1();
                    elAct.playerView.showController();
                }
                break;
            case 11:
                elAct.setInfoOverlay(true);
                break;
            case 12:
                elAct.finish();
                break;
            case 13:
                elAct.enterPip();
                break;
            case 14:
                TrackSelectionParameters params = elAct.player.getTrackSelectionParameters();
                // The flag passed for the text track type is the opposite of whether it is
                // currently in params.disabledTrackTypes, and the caption icon is switched to match.
                if (!params.disabledTrackTypes.contains(C.TRACK_TYPE_TEXT)) {
                    DefaultTrackSelector.Parameters.Builder builder = new DefaultTrackSelector.Parameters.Builder((DefaultTrackSelector.Parameters) params);
                    builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true);
                    elAct.player.setTrackSelectionParameters(builder.build());
                    elAct.subtitleButton.setImageResource(R.drawable.ic_closed_captioning);
                } else {
                    DefaultTrackSelector.Parameters.Builder builder = new DefaultTrackSelector.Parameters.Builder((DefaultTrackSelector.Parameters) params);
                    builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false);
                    elAct.player.setTrackSelectionParameters(builder.build());
                    elAct.subtitleButton.setImageResource(R.drawable.ic_closed_captioning_fill);
                }
                break;
            case 15:
                elAct.showTrackSelector(false);
                break;
            case 16:
                elAct.showTrackSelector(true);
                break;
            case 17:
                Intent iSf = new Intent(elAct, SettingFormatActivity.class);
                elAct.startActivity(iSf);
                break;
            case 18:
                elAct.closeOverlays();
                break;
            // Types 18 and 20 share the same action.
            case 19:
                elAct.setInfoOverlay(false);
                break;
            case 20:
                elAct.closeOverlays();
                break;
            default:
                elAct.showLockOverlay();
        }
    }
}
