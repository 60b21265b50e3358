/*
 * Handles two buttons of AddSingleURLActivity, chosen by type. Type 0 checks the trimmed title and
 * URL fields and, when both are filled, starts a BackgroundTask with them. Any other type sets the
 * login type to single_stream and moves to SingleStreamActivity, closing this screen.
 */
package app.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.diamond.tv.player.R;

import lantevik.streambox.activity.AddSingleURLActivity;
import lantevik.streambox.activity.SingleStreamActivity;
import util.AppConstants;

public final class AddSingleUrlClickListener implements View.OnClickListener {
    public final int type;
    public final AddSingleURLActivity activity;

    public AddSingleUrlClickListener(AddSingleURLActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int r = type;
        AddSingleURLActivity ass = activity;
        // Both errors are cleared first so a message from an earlier attempt does not stay after
        // the field is corrected. Only the first empty field gets an error and focus, and the
        // title is checked before the URL.
        if (r == 0) {
            ass.titleInput.setError(null);
            ass.urlInput.setError(null);
            String getTitle = ass.titleInput.getText().toString().trim();
            String getUrl = ass.urlInput.getText().toString().trim();
            if (TextUtils.isEmpty(getTitle)) {
                ass.titleInput.setError(AppConstants.formatError(ass.getString(R.string.err_cannot_empty)));
                ass.titleInput.requestFocus();
            } else if (TextUtils.isEmpty(getUrl)) {
                ass.urlInput.setError(AppConstants.formatError(ass.getString(R.string.err_cannot_empty)));
                ass.urlInput.requestFocus();
            } else {
                new BackgroundTask(ass, getTitle, getUrl).runTask();
            }
        } else {
            ass.sharedPref.setLoginType("single_stream");
            // With FLAG_ACTIVITY_CLEAR_TOP, an existing SingleStreamActivity in the task is reused
            // and the activities above it are removed.
            ass.startActivity(new Intent(ass, SingleStreamActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            ass.finish();
        }
    }
}
