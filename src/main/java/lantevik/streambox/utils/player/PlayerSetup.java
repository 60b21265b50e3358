/*
 * Static factories for the ExoPlayer parts the players build: default extractors, renderers built
 * with the given decoding flag, and a default track selector. It also holds one step that readies
 * a player view. Each factory call returns a new object, so no two players share one.
 */
package lantevik.streambox.utils.player;

import android.app.Activity;
import android.content.Context;

import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.ui.PlayerView;

/**
 * The players' building blocks: the extractors, the renderers (hardware decoding or not) and the
 * track selector, and the player view's setup.
 */
public final class PlayerSetup {

    /**
     * Private so that no instance is made; every member is static.
     */
    private PlayerSetup() {
    }

    public static DefaultExtractorsFactory extractorsFactory() {
        return new DefaultExtractorsFactory();
    }

    public static DefaultRenderersFactory renderersFactory(Context context, boolean hardwareDecoding) {
        // The flag is passed straight to the media3 constructor.
        return new DefaultRenderersFactory(context, hardwareDecoding);
    }

    public static DefaultTrackSelector trackSelector(Context context) {
        return new DefaultTrackSelector(context);
    }

    /** The player view takes the keys (the remote on TV boxes) and keeps the screen on. */
    public static void setupPlayerView(Activity activity, PlayerView playerView) {
        // Keeps the screen on while the view is shown, and takes focus so key presses reach the
        // view.
        playerView.setKeepScreenOn(true);
        playerView.setFocusable(true);
        playerView.requestFocus();
    }
}
