/*
 * Click listener whose integer mode picks a small fixed reaction to a click, mostly dismissing the
 * shared dialog. Mode 1 also clears the primary and secondary text in AppConfig. Modes 14 and 16
 * set SharedState.flag to true or false without dismissing, and mode 12 does nothing at all.
 * OrderToggleListener reads this flag when its mode is not 0, so a mode 14 or 16 click has to come
 * before that listener's click for its value to be stored.
 */
package app.ui.listener;

import android.view.View;

import config.AppConfig;

public final class IndexedClickListener implements View.OnClickListener {

    public final int mode;

    public IndexedClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                SharedState.dismissDialog();
                break;
            case 1:
                SharedState.dismissDialog();
                // Mode 1 is the only mode that resets the AppConfig texts, and it does so after
                // the dismiss.
                AppConfig.primaryText = "";
                AppConfig.secondaryText = "";
                break;
            case 2:
                SharedState.dismissDialog();
                break;
            case 3:
                SharedState.dismissDialog();
                break;
            case 4:
                SharedState.dismissDialog();
                break;
            case 5:
                SharedState.dismissDialog();
                break;
            case 6:
                SharedState.dismissDialog();
                break;
            case 7:
                SharedState.dismissDialog();
                break;
            case 8:
                SharedState.dismissDialog();
                break;
            case 9:
                SharedState.dismissDialog();
                break;
            case 10:
                SharedState.dismissDialog();
                break;
            case 11:
                SharedState.dismissDialog();
                break;
            // Mode 12 is a no-op: the dialog stays open and no state changes.
            case 12:
                break;
            case 13:
                SharedState.dismissDialog();
                break;
            case 14:
                // Modes 14 and 16 only record a choice in the shared flag and leave the dialog
                // open.
                SharedState.flag = Boolean.TRUE;
                break;
            case 15:
                SharedState.dismissDialog();
                break;
            case 16:
                SharedState.flag = Boolean.FALSE;
                break;
            case 17:
                SharedState.dismissDialog();
                break;
            case 18:
                SharedState.dismissDialog();
                break;
            case 19:
                SharedState.dismissDialog();
                break;
            case 20:
                SharedState.dismissDialog();
                break;
            case 21:
                SharedState.dismissDialog();
                break;
            case 22:
                SharedState.dismissDialog();
                break;
            case 23:
                SharedState.dismissDialog();
                break;
            case 24:
                SharedState.dismissDialog();
                break;
            case 25:
                SharedState.dismissDialog();
                break;
            // Modes above 25, including the mode 26 used for the wallpaper dialog root, land here
            // and just dismiss.
            default:
                SharedState.dismissDialog();
                break;
        }
    }

    private void handleClick(View v){
    }
}
