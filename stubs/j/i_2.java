// Stand-in for AppCompat's AlertDialog.Builder under its shrunk name (j.i_2): hands on to the platform's builder.
package j;

import android.app.AlertDialog;
import android.content.Context;

public class i_2 extends AlertDialog.Builder {

    public i_2(Context context) {
        super(context);
    }

    @Override
    public i_2 setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }
}
