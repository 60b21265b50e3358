/*
 * Extends the media3 PlayerView with a centred text indicator for the volume, built in code and
 * added as a child over the player. Callers set its text and icon with showVolume and
 * setIconVolume, colour it with setHighlight, and hide it by running hideIndicatorRunnable. The
 * boost level, enhancer and brightness control are only held here for the code that uses them.
 */
package lantevik.streambox.utils.player;

import android.content.Context;
import android.media.audiofx.LoudnessEnhancer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import com.diamond.tv.player.R;

import control.BrightnessControl;

/**
 * The players' view: the player frame with a volume indicator in its middle, and the loudness
 * boost that the volume keys raise past the maximum volume.
 */
public class CustomPlayerView extends PlayerView {

    public int boostLevel;
    public LoudnessEnhancer enhancer;
    public BrightnessControl brightnessControl;
    private final TextView indicator;
    public final Runnable hideIndicatorRunnable;

    public CustomPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator = new TextView(context);
        indicator.setTextColor(getResources().getColor(R.color.color_text, null));
        indicator.setTextSize(20);
        indicator.setPadding(24, 12, 24, 12);
        indicator.setGravity(Gravity.CENTER_VERTICAL);
        indicator.setVisibility(GONE);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Built once, so callers can post and cancel the same instance when they delay hiding the
        // indicator.
        hideIndicatorRunnable = () -> indicator.setVisibility(GONE);
    }

    public void setBrightnessControl(BrightnessControl brightnessControl) {
        this.brightnessControl = brightnessControl;
    }

    /** The volume, with the boost steps past the maximum. */
    public void showVolume(int volume, int boost) {
        // With a boost above zero, both numbers go into the volume_boost string, for example
        // volume 15 and boost 2; otherwise only the volume is shown.
        indicator.setText(boost > 0 ? getResources().getString(R.string.volume_boost, volume, boost)
                : String.valueOf(volume));
        indicator.setVisibility(VISIBLE);
    }

    /** The indicator's icon: volume on, or muted. */
    public void setIconVolume(boolean hasVolume) {
        // The icon goes on the start side, before the text.
        indicator.setCompoundDrawablesRelativeWithIntrinsicBounds(
                hasVolume ? R.drawable.ic_volume : R.drawable.ic_volume_off, 0, 0, 0);
    }

    public void setHighlight(boolean highlight) {
        // Uses the accent background when highlighted and the dialog background otherwise.
        indicator.setBackgroundResource(highlight ? R.drawable.focused_btn_accent : R.drawable.bg_dialog);
    }
}
