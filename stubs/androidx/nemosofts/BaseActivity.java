// Stand-in for the maker's UI library base activity (androidx.nemosofts.BaseActivity), not served: sets the screen's layout.
package androidx.nemosofts;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public abstract class BaseActivity extends FragmentActivity {

    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }
}
