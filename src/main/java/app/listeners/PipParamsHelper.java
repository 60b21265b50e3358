/*
 * Holds a single static factory that returns a new, unconfigured PictureInPictureParams.Builder
 * for the players to fill in.
 */
package app.listeners;

import android.app.PictureInPictureParams;

/**
 * Picture-in-picture parameters of the players.
 */
public final class PipParamsHelper {

    /**
     * Private, so the class is never instantiated.
     */
    private PipParamsHelper() {
    }

    public static PictureInPictureParams.Builder newBuilder() {
        return new PictureInPictureParams.Builder();
    }
}
