// Stand-in for Media3's PlayerView (androidx.media3.ui.PlayerView): a frame that holds the player and shows or
// hides its controller child (id exo_controller), whose rewind, fast-forward, play/pause and CC buttons act on the
// player; it draws no video.
package androidx.media3.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;

import com.diamond.tv.player.R;

import java.util.ArrayList;
import java.util.List;

public class PlayerView extends FrameLayout {

    public interface ControllerVisibilityListener {
        void onVisibilityChanged(int visibility);
    }

    private ExoPlayer player;
    private boolean useController = true;
    private boolean controllerAutoShow = true;
    private boolean controllerHideOnTouch = true;
    private int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
    private ControllerVisibilityListener controllerVisibilityListener;
    private final SurfaceView surfaceView;

    /**
     * Makes only the surface; the controller and its buttons must come from the layout's own
     * children, while Media3's view inflates its own.
     */
    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setControllerVisibility(GONE);
        // Media3's default increments: 10 s back, 15 s forward.
        onClick(R.id.exo_rew, () -> player.seekTo(player.getCurrentPosition() - 10_000, player.getCurrentMediaItemIndex(), false));
        onClick(R.id.exo_ffwd, () -> player.seekTo(player.getCurrentPosition() + 15_000, player.getCurrentMediaItemIndex(), false));
        onClick(R.id.exo_play_pause, () -> player.setPlayWhenReady(!player.getPlayWhenReady()));
        onClick(R.id.exo_subtitle, this::chooseTextTrack);
    }

    private void onClick(int id, Runnable action) {
        View button = findViewById(id);
        if (button != null) {
            button.setOnClickListener(v -> action.run());
        }
    }

    /** The controller shows by itself when playback is ready or ends, while auto-show is on. */
    public void setPlayer(ExoPlayer player) {
        this.player = player;
        showPlayPause();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (controllerAutoShow && (playbackState == Player.STATE_READY || playbackState == Player.STATE_ENDED)) {
                    // The controller then stays until hidden; Media3 also hides it after five
                    // seconds without input by default.
                    showController();
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                showPlayPause();
            }
        });
    }

    /** The play/pause button offers pause while play is requested, else play. */
    private void showPlayPause() {
        View button = findViewById(R.id.exo_play_pause);
        if (button instanceof TextView) {
            ((TextView) button).setText(player.getPlayWhenReady() ? R.string.pause : R.string.play);
        }
    }

    /** The CC picker: off, or one of the player's text tracks by its label or language. */
    private void chooseTextTrack() {
        List<Tracks.Group> groups = new ArrayList<>();
        List<Integer> indexes = new ArrayList<>();
        List<String> names = new ArrayList<>();
        names.add(getContext().getString(R.string.subtitles_off));
        for (Tracks.Group group : player.getCurrentTracks().groups) {
            for (int i = 0; group.mediaTrackGroup.type == C.TRACK_TYPE_TEXT && i < group.length; i++) {
                Format format = group.mediaTrackGroup.formats[i];
                groups.add(group);
                indexes.add(i);
                names.add(format.label != null ? format.label : format.language != null ? format.language : getContext().getString(R.string.track_unknown));
            }
        }
        new AlertDialog.Builder(getContext()).setTitle(R.string.subtitles).setItems(names.toArray(new String[0]),
                (dialog, which) -> player.selectTrack(C.TRACK_TYPE_TEXT, which == 0 ? null : groups.get(which - 1),
                        which == 0 ? 0 : indexes.get(which - 1))).show();
    }

    public View getVideoSurfaceView() {
        return surfaceView;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
        if (!useController) {
            hideController();
        }
    }

    public void setControllerAutoShow(boolean autoShow) {
        controllerAutoShow = autoShow;
    }

    public void setControllerHideOnTouch(boolean hideOnTouch) {
        // Stored only: touches never show or hide the controller here, unlike Media3's view.
        controllerHideOnTouch = hideOnTouch;
    }

    public void setControllerVisibilityListener(ControllerVisibilityListener listener) {
        controllerVisibilityListener = listener;
    }

    public void setResizeMode(int resizeMode) {
        // Stored only; nothing is scaled, unlike Media3, which applies the mode to its content
        // frame.
        this.resizeMode = resizeMode;
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public void setShowVrButton(boolean show) {
        showButton(R.id.exo_vr, show);
    }

    public void setShowSubtitleButton(boolean show) {
        showButton(R.id.exo_subtitle, show);
    }

    public void setShowFastForwardButton(boolean show) {
        showButton(R.id.exo_ffwd, show);
    }

    public void setShowRewindButton(boolean show) {
        showButton(R.id.exo_rew, show);
    }

    public void setShowNextButton(boolean show) {
        showButton(R.id.exo_next, show);
    }

    public void setShowPreviousButton(boolean show) {
        showButton(R.id.exo_prev, show);
    }

    private void showButton(int id, boolean show) {
        View button = findViewById(id);
        if (button != null) {
            button.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void hideController() {
        setControllerVisibility(GONE);
    }

    /** Shows the controller when it is in use. */
    public void showController() {
        if (useController) {
            setControllerVisibility(VISIBLE);
        }
    }

    private void setControllerVisibility(int visibility) {
        View controller = findViewById(R.id.exo_controller);
        if (controller != null && controller.getVisibility() != visibility) {
            controller.setVisibility(visibility);
            if (controllerVisibilityListener != null) {
                controllerVisibilityListener.onVisibilityChanged(visibility);
            }
        }
    }
}
