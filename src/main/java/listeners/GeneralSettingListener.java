/*
 * Opens one limit chooser dialog shared by the movies and live limits and writes the chosen value
 * back to the activity. The dialog is held in SharedState, so opening it dismisses any other
 * dialog kept there. This instance is also the OptionChooser, so its mode decides which field
 * onChoose fills before updateLimitTexts refreshes the labels.
 */
package listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.diamond.tv.player.R;

import app.ui.listener.DialogKeyListener;
import app.ui.listener.IndexedClickListener;
import app.ui.listener.OptionChooser;
import app.ui.listener.SelectOptionListener;
import app.ui.listener.SharedState;

import lantevik.streambox.activity.SettingGeneralActivity;

/**
 * Mode 0 closes the screen. Modes 1 (movies) and 2 (live) open the dialog that picks that
 * recently-added limit: option n of five is n * 10.
 */
public final class GeneralSettingListener implements View.OnClickListener, OptionChooser {

    /**
     * The five option views of dialog_limit in display order; the loop index also becomes the
     * option number passed on.
     */
    private static final int[] OPTION_IDS = {R.id.tv_limit_1, R.id.tv_limit_2, R.id.tv_limit_3, R.id.tv_limit_4, R.id.tv_limit_5};

    public final int mode;
    public final SettingGeneralActivity activity;

    public GeneralSettingListener(SettingGeneralActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (mode == 0) {
            activity.finish();
            return;
        }
        // Only one dialog lives in SharedState, so the earlier one is dismissed before being
        // replaced.
        SharedState.dismissDialog();
        SharedState.dialog = new Dialog(activity);
        SharedState.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        SharedState.dialog.setContentView(R.layout.dialog_limit);
        ((TextView) SharedState.dialog.findViewById(R.id.tv_limit_title))
                .setText(mode == 1 ? R.string.recently_add_movies : R.string.recently_add_live);
        for (int i = 0; i < OPTION_IDS.length; i++) {
            TextView option = SharedState.dialog.findViewById(OPTION_IDS[i]);
            // The label at index i reads (i + 1) * 10, so the third view shows 30.
            option.setText(String.valueOf((i + 1) * 10));
            // SelectOptionListener receives the zero-based index i together with this chooser.
            option.setOnClickListener(new SelectOptionListener(this, i));
        }
        SharedState.dialog.findViewById(R.id.tv_limit_cancel).setOnClickListener(new IndexedClickListener(0));
        // Key events on the dialog go to a DialogKeyListener holding this same chooser.
        SharedState.dialog.setOnKeyListener(new DialogKeyListener(this));
        SharedState.dialog.show();
    }

    @Override
    public final void onChoose(int option) {
        // Stores ten times the option received, so 2 gives 20; mode 1 fills the movie limit and
        // any other mode the live limit.
        if (mode == 1) {
            activity.movieLimit = option * 10;
        } else {
            activity.liveLimit = option * 10;
        }
        activity.updateLimitTexts();
    }

    @Override
    public final void onCancel() {
        // The limits keep their values.
    }
}
