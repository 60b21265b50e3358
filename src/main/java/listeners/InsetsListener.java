/*
 * Pads the view it is attached to by the system-bar insets.
 */
package listeners;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads a screen's root by the system-bar insets and hands the insets on unconsumed. The mode
 * names the screen it was built for.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {

    public final int mode;

    public InsetsListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Overwrites all four paddings, so padding from the layout is replaced, and it runs again
        // whenever insets are dispatched, for example after rotation.
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        // Returning the insets unchanged lets child views still receive them.
        return insets;
    }
}
