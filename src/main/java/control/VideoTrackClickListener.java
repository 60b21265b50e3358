/*
 * Passes the tapped row position unchanged to selectVideoTrack and closes the dialog, so the rows,
 * auto at 0 and the tracks after it, must be numbered as selectVideoTrack expects.
 */
package control;

import android.content.DialogInterface;

import listeners.PlayerActionListener;

/**
 * A row of the video track dialog (0 is auto): it is selected and the dialog closes.
 */
public final class VideoTrackClickListener implements DialogInterface.OnClickListener {

    public final PlayerActionListener handler;
    public final int mode;

    public VideoTrackClickListener(PlayerActionListener handler, int mode) {
        this.handler = handler;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.selectVideoTrack(which);
        dialog.dismiss();
    }
}
