/*
 * Opens the multi-screen layout chooser, reusing the limit dialog layout with its own title and
 * labels. Choices and key events go to a MultiTypeHolder built on each click, not to this
 * listener, and the dialog is held in SharedState like the other setting dialogs, so an earlier
 * one there is dismissed first.
 */
package listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.diamond.tv.player.R;

import app.listeners.MultiTypeHolder;
import app.ui.listener.DialogKeyListener;
import app.ui.listener.IndexedClickListener;
import app.ui.listener.SelectOptionListener;
import app.ui.listener.SharedState;

import lantevik.streambox.activity.SettingMultiScreenActivity;

/**
 * Buttons of the multi-screen setting: 0 closes it, 1 opens the chooser of the five layouts.
 */
public final class MultiScreenSettingListener implements View.OnClickListener {

    private static final int[] OPTION_IDS = {R.id.tv_limit_1, R.id.tv_limit_2, R.id.tv_limit_3, R.id.tv_limit_4, R.id.tv_limit_5};

    public final SettingMultiScreenActivity activity;
    public final int mode;

    public MultiScreenSettingListener(SettingMultiScreenActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            activity.finish();
            return;
        }
        // A new holder on every tap, shared by this dialog's option views and its key listener.
        MultiTypeHolder chooser = new MultiTypeHolder(activity, 29);
        SharedState.dismissDialog();
        SharedState.dialog = new Dialog(activity);
        SharedState.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        SharedState.dialog.setContentView(R.layout.dialog_limit);
        ((TextView) SharedState.dialog.findViewById(R.id.tv_limit_title)).setText(R.string.multi_screen);
        for (int i = 0; i < OPTION_IDS.length; i++) {
            TextView option = SharedState.dialog.findViewById(OPTION_IDS[i]);
            // Labels use the screens plural with counts 1 to 5 in view order.
            option.setText(activity.getResources().getQuantityString(R.plurals.screens, i + 1, i + 1));
            // The holder receives the zero-based index i.
            option.setOnClickListener(new SelectOptionListener(chooser, i));
        }
        // Cancel here uses IndexedClickListener 7, where the limit dialog uses 0.
        SharedState.dialog.findViewById(R.id.tv_limit_cancel).setOnClickListener(new IndexedClickListener(7));
        SharedState.dialog.setOnKeyListener(new DialogKeyListener(chooser));
        SharedState.dialog.show();
    }
}
