// Stand-in for Media3's PlayerView (androidx.media3.ui.PlayerView): a frame that holds the player and shows or
// hides its controller child (id exo_controller); it draws no video.
package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.media3.common.Player;

import com.diamond.tv.player.R;

import d2.j0_2;

public class PlayerView extends FrameLayout {

    public interface ControllerVisibilityListener {
        void onVisibilityChanged(int visibility);
    }

    private j0_2 player;
    private boolean useController = true;
    private boolean controllerAutoShow = true;
    private boolean controllerHideOnTouch = true;
    private int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
    private ControllerVisibilityListener controllerVisibilityListener;
    private final SurfaceView surfaceView;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setControllerVisibility(GONE);
    }

    /** The controller shows by itself when playback is ready or ends, while auto-show is on. */
    public void setPlayer(j0_2 player) {
        this.player = player;
        player.n.a(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (controllerAutoShow && (playbackState == Player.STATE_READY || playbackState == Player.STATE_ENDED)) {
                    i();
                }
            }
        });
    }

    public View getVideoSurfaceView() {
        return surfaceView;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
        if (!useController) {
            d();
        }
    }

    public void setControllerAutoShow(boolean autoShow) {
        controllerAutoShow = autoShow;
    }

    public void setControllerHideOnTouch(boolean hideOnTouch) {
        controllerHideOnTouch = hideOnTouch;
    }

    public void setControllerVisibilityListener(ControllerVisibilityListener listener) {
        controllerVisibilityListener = listener;
    }

    public void setResizeMode(int resizeMode) {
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

    /** hideController */
    public void d() {
        setControllerVisibility(GONE);
    }

    /** showController, when the controller is in use. */
    public void i() {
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
