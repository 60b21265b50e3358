// Stand-in for the maker's UI library progress dialog (androidx.nemosofts.material.ProgressDialog), not served: a dialog with a spinner.
package androidx.nemosofts.material;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }

    // The homes pass a style flag; this stand-in has one look.
    public ProgressDialog(Context context, Boolean themed) {
        this(context);
    }
}
