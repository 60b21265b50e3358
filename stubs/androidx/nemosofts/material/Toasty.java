// Stand-in for the maker's UI library toast helper (androidx.nemosofts.material.Toasty), not served: a plain short toast.
package androidx.nemosofts.material;

import android.content.Context;
import android.widget.Toast;

public final class Toasty {

    private Toasty() {
    }

    /** type picks the maker's toast style; the stand-in shows every type the same way. */
    public static void makeText(Context context, String text, int type) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** The same with the maker's icon switch, which the stand-in ignores. */
    public static void makeText(Context context, boolean withIcon, String text, int type) {
        makeText(context, text, type);
    }
}
