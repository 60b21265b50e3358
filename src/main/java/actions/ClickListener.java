/*
 * Runs one of several screen actions on a click, chosen by the int mode fixed at construction.
 * owner is the screen or adapter and value is the extra object, and onClick casts both to the
 * types that mode expects. The settings cases write one preference through the editor and apply
 * it, then finish the owner, so the write is queued before the screen closes. Mode 6 flips the
 * sign-in password visibility. The card modes pass the holder's current adapter position to the
 * adapter's listener.
 */
package actions;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.diamond.tv.player.R;

import app.ui.listener.SelectHandler;

import lantevik.streambox.activity.SettingFormatActivity;
import lantevik.streambox.activity.SettingMultiScreenActivity;
import lantevik.streambox.activity.SettingPlayerActivity;
import lantevik.streambox.activity.SettingTimeFormatActivity;
import lantevik.streambox.activity.SignInActivity;

import player.movie.list.MovieListAdapter;

import prefs.AppPreferences;

/**
 * Clicks whose handler needs a screen and one more object, by mode. Save buttons of the settings
 * screens store the screen's choice and close it: 2 live format, 3 multi-screen on or off (value: its
 * box), 4 decoding, 5 clock format.
 * 6 shows or hides the sign-in password (value: the eye icon). 17, 18, 19 and 27: a card of a
 * MovieListAdapter (value: its holder) reports its position to the adapter's listener.
 */
public final class ClickListener implements View.OnClickListener {

    /**
     * Selects the branch of onClick; a number with no case does nothing.
     */
    public final int mode;
    public final Object owner;
    public final Object value;

    /**
     * owner and value must be of the types the chosen mode casts them to, or onClick throws
     * ClassCastException.
     */
    public ClickListener(int mode, Object owner, Object value) {
        this.mode = mode;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 2:
                ((AppPreferences) value).editor.putInt("live_format", ((SettingFormatActivity) owner).liveFormat).apply();
                ((Activity) owner).finish();
                break;
            // Here the preferences come from the owner's settings field, and value is the checkbox
            // whose checked state is saved.
            case 3:
                ((SettingMultiScreenActivity) owner).settings.editor
                        .putBoolean("is_screen", ((CheckBox) value).isChecked()).apply();
                ((Activity) owner).finish();
                break;
            case 4:
                ((AppPreferences) value).editor.putBoolean("hardware_decoding", ((SettingPlayerActivity) owner).hardware_decoding).apply();
                ((Activity) owner).finish();
                break;
            // Unlike 2 and 4, the clock format is stored through setIs24HourFormat rather than
            // written to the editor directly.
            case 5:
                ((AppPreferences) value).setIs24HourFormat(((SettingTimeFormatActivity) owner).Is24HourFormat);
                ((Activity) owner).finish();
                break;
            case 6:
                togglePassword((SignInActivity) owner, (ImageView) value);
                break;
            // getAdapterPosition is read at click time, so a card that moved since it was bound
            // reports where it is now; the adapter's listener is cast to SelectHandler.
            case 17:
            case 18:
            case 19:
            case 27:
                ((SelectHandler) ((MovieListAdapter) owner).listener).onSelect(((RecyclerView.ViewHolder) value).getAdapterPosition());
                break;
            default:
                break;
        }
    }

    /**
     * Flips passwordVisible first and then derives both the input type and the icon from the new
     * value, so the field, the icon and the flag stay in step.
     */
    private static void togglePassword(SignInActivity activity, ImageView eye) {
        activity.passwordVisible = !activity.passwordVisible;
        activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | (activity.passwordVisible
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // Changing the input type can move the cursor, so it is put back at the end of the typed
        // text.
        activity.passwordInput.setSelection(activity.passwordInput.getText().length());
        eye.setImageResource(activity.passwordVisible ? R.drawable.ic_login_visibility : R.drawable.ic_login_visibility_off);
    }
}
