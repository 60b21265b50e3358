/*
 * Click listener for buttons in a DialogActivity. Modes 0 to 5 dismiss the shared dialog and
 * finish the activity. Any other mode dismisses the dialog and opens the configured trailer URL in
 * a viewing app.
 */
package app.ui.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import config.AppConfig;

import lantevik.streambox.activity.DialogActivity;

public final class DialogLinkListener implements View.OnClickListener {

    public final int mode;
    public final DialogActivity dialog;

    public DialogLinkListener(DialogActivity dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Six modes share one handler, so a change to handleClick changes all of them.
        switch (mode) {
            case 0: handleClick(v);
                break;
            case 1: handleClick(v);
                break;
            case 2: handleClick(v);
                break;
            case 3: handleClick(v);
                break;
            case 4: handleClick(v);
                break;
            case 5: handleClick(v);
                break;
            default:
                SharedState.dismissDialog();
                // With an empty trailer URL the click is only a dismiss. Otherwise an ACTION_VIEW
                // intent lets the system pick an app for the parsed URI.
                if (!AppConfig.trailerUrl.isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.trailerUrl));
                    dialog.startActivity(intent);
                }
                break;
        }
    }

    /**
     * Shared close path: the dialog is dismissed before the activity is finished.
     */
    private void handleClick(View v) {
        SharedState.dismissDialog();
        dialog.finish();
    }

}
