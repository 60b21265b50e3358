/*
 * Turns the tapped row of the audio track dialog into its stored (group, track) pair, hands both
 * numbers to selectAudioTrack and dismisses the dialog.
 */
package control;

import android.content.DialogInterface;
import android.util.Pair;

import java.util.List;

import listeners.PlayerActionListener;

/**
 * A row of the audio track dialog: its (group, track) pair is selected and the dialog closes.
 */
public final class AudioTrackClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final List<Pair<Integer, Integer>> indices;
    public final PlayerActionListener handler;

    public AudioTrackClickListener(int mode, List<Pair<Integer, Integer>> indices, PlayerActionListener handler) {
        this.mode = mode;
        this.indices = indices;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the row position, so indices must be in the same order as the rows shown; a
        // mismatch picks the wrong track or throws IndexOutOfBoundsException.
        Pair<Integer, Integer> track = indices.get(which);
        handler.selectAudioTrack(track.first, track.second);
        dialog.dismiss();
    }
}
