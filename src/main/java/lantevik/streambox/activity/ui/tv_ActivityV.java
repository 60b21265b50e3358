/*
 * Hosts the categories fragment in a landscape screen titled for live TV.
 */
package lantevik.streambox.activity.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.nemosofts.BaseActivity;

import com.diamond.tv.player.R;

import fragments.CategoriesFragment;

import window.WindowHelper;

/**
 * Live TV: the live categories and their channels (the categories page); a tap plays the channel.
 */
public class tv_ActivityV extends BaseActivity {

    @Override
    public final int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        WindowHelper.setupScreen(this, R.string.live_tv);
        // On recreation the fragment manager restores the fragment itself, so adding another one
        // here would stack a second copy.
        if (savedInstanceState == null) {
            // commitNow adds the fragment at once rather than on a later pass.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment, new CategoriesFragment()).commitNow();
        }
    }
}
