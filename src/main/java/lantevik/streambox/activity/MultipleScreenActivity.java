package lantevik.streambox.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.nemosofts.b_2;

import com.diamond.tv.player.R;

/**
 * The multi-screen player: several live channels at once.
 */
public class MultipleScreenActivity extends b_2 {

    @Override
    public final int F() {
        return R.layout.activity_multiple_screen;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
    }
}
