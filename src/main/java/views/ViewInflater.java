package views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates the app's rows and screens.
 */
public final class ViewInflater {

    private ViewInflater() {
    }

    public static View inflate(View context, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(context.getContext()).inflate(layout, root, attach);
    }
}
