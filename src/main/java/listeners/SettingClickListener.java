/*
 * Routes clicks of the UI settings screen, chosen by mode at construction, and runs the
 * blur-radius dialog. The dialog lives in the static SharedState.dialog, and its OK and Reset
 * buttons call back into this object through onAction and onReset. Both paths go through
 * setBlurRadius, which keeps the activity's field, its label and the stored setting equal.
 */
package listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.diamond.tv.player.R;

import app.ui.listener.ActionClickListener;
import app.ui.listener.ActionRunner;
import app.ui.listener.ClickDelegateListener;
import app.ui.listener.IndexedClickListener;
import app.ui.listener.ResetHandler;
import app.ui.listener.SharedState;

import lantevik.streambox.activity.SettingUIActivity;

/**
 * Clicks of the UI settings screen. Mode 0 closes it; mode 1 opens the blur-radius dialog (OK
 * stores the chosen radius, Reset the default); modes 2 to 5 pick the classic, dark grey, dark
 * blue and dark theme, pages 0, 2, 3 and 1.
 */
public final class SettingClickListener implements View.OnClickListener, ActionRunner, ResetHandler {

    /**
     * Value that Reset shows and stores.
     */
    private static final int DEFAULT_BLUR_RADIUS = 10;

    public final int mode;
    public final SettingUIActivity activity;

    public SettingClickListener(SettingUIActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Each theme mode passes the activity a flag and a page number; only the classic theme
        // passes FALSE.
        switch (mode) {
            case 0:
                activity.finish();
                break;
            case 1:
                showBlurDialog();
                break;
            case 2:
                activity.applyTheme(Boolean.FALSE, 0);
                break;
            case 3:
                activity.applyTheme(Boolean.TRUE, 2);
                break;
            case 4:
                activity.applyTheme(Boolean.TRUE, 3);
                break;
            // Mode 5 and any higher mode pick the dark theme.
            default:
                activity.applyTheme(Boolean.TRUE, 1);
                break;
        }
    }

    private void showBlurDialog() {
        // Any earlier shared dialog is dismissed first, so only one dialog is held in SharedState
        // at a time.
        SharedState.dismissDialog();
        SharedState.dialog = new Dialog(activity);
        SharedState.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        SharedState.dialog.setContentView(R.layout.dialog_blur_radius);
        TextView value = SharedState.dialog.findViewById(R.id.tv_blur_value);
        SeekBar seekBar = SharedState.dialog.findViewById(R.id.sb_blur);
        // Label and bar both start from the activity's current radius, not the stored default.
        value.setText(String.valueOf(activity.blurRadius));
        seekBar.setProgress(activity.blurRadius);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Dragging only updates the label; nothing is stored until OK.
                value.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // OK, Reset and Cancel are wired to helper listeners; OK and Reset get this object, so
        // they reach onAction and onReset.
        SharedState.dialog.findViewById(R.id.tv_blur_ok).setOnClickListener(new ActionClickListener(this, 0));
        SharedState.dialog.findViewById(R.id.tv_blur_reset).setOnClickListener(new ClickDelegateListener(this, 0));
        SharedState.dialog.findViewById(R.id.tv_blur_cancel).setOnClickListener(new IndexedClickListener(2));
        SharedState.dialog.show();
    }

    /** OK: the radius on the bar is shown and stored. */
    @Override
    public final void onAction() {
        // Reads the bar from the shared dialog, so this depends on SharedState.dialog still being
        // the blur dialog when OK fires.
        setBlurRadius(((SeekBar) SharedState.dialog.findViewById(R.id.sb_blur)).getProgress());
    }

    /** Reset: the default radius is shown and stored. */
    @Override
    public final void onReset() {
        setBlurRadius(DEFAULT_BLUR_RADIUS);
    }

    private void setBlurRadius(int radius) {
        // Field, label and store are updated together so none falls out of step.
        activity.blurRadius = radius;
        activity.tvBlurRadius.setText(String.valueOf(radius));
        activity.settings.setBlurRadius(radius);
    }
}
