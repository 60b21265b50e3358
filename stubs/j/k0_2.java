// Stand-in for AppCompat's window callback wrapper under its shrunk name (j.k0_2): a.b is the window callback.
package j;

import android.view.Window;

public class k0_2 implements p.v2_2 {

    public final Holder a;

    public k0_2(Window.Callback callback) {
        a = new Holder(callback);
    }

    public static final class Holder {
        public final Window.Callback b;

        Holder(Window.Callback callback) {
            b = callback;
        }
    }
}
