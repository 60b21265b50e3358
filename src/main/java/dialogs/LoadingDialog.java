/*
 * Progress dialog that records itself in a static list each time it is shown, so dismissAll can
 * close them all without holding references.
 */
package dialogs;

import android.content.Context;

import androidx.nemosofts.material.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A progress dialog that image loads close: dismissAll closes every one still showing.
 */
public final class LoadingDialog extends ProgressDialog {

    /**
     * Shared by every instance; filled only by show and emptied only by dismissAll.
     */
    private static final List<LoadingDialog> SHOWN = new ArrayList<>();

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        // Added after super.show, so only dialogs actually shown are in the list.
        SHOWN.add(this);
    }

    public static void dismissAll() {
        for (LoadingDialog dialog : SHOWN) {
            dialog.dismiss();
        }
        SHOWN.clear();
    }
}
