/*
 * Receives the storage permission result for the series details screen. When granted it downloads
 * the episode whose id ActionCallback.onDownload left in pendingKey; otherwise it shows a
 * permission toast.
 */
package app.listeners;

import androidx.activity.result.ActivityResultCallback;
import androidx.nemosofts.material.Toasty;

import com.diamond.tv.player.R;

import lantevik.streambox.activity.DetailsSeriesActivity;

/**
 * The series details' results: the storage permission (granted, the episode waiting for it is
 * downloaded) and, through its AdManager, the ads'.
 */
public final class ResultCallback implements ActivityResultCallback<Boolean> {

    public final DetailsSeriesActivity activity;

    public ResultCallback(DetailsSeriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        // Boolean.TRUE.equals makes a null result count as denied.
        if (Boolean.TRUE.equals(granted)) {
            ActionCallback.downloadEpisode(activity, activity.pendingKey);
        } else {
            Toasty.makeText(activity, activity.getString(R.string.err_permission_denied), 0);
        }
    }
}
