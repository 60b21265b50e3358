/*
 * Shows the sign-in choices as a list built from TITLES and opens the matching entry of SCREENS
 * when one is picked. The two arrays are parallel, so a row's position indexes both. The first two
 * entries both open SignInActivity, and only an extra tells them apart.
 */
package lantevik.streambox.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import app.ui.listener.BackPressCallback;
import androidx.nemosofts.BaseActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.diamond.tv.player.R;

import java.util.ArrayList;

import app.ui.listener.SelectHandler;

import model.ItemSetting;

import player.movie.list.RowAdapter;

import window.WindowHelper;

/**
 * The launcher's first screen when no one is signed in: the ways to sign in, each opening its
 * screen (password on the Xtream servers, password on the stream servers, activation code, this
 * device, single streams). Back asks before leaving the app.
 */
public class SelectSignInActivity extends BaseActivity implements SelectHandler {

    /**
     * Must keep the same length and order as TITLES, because onSelect indexes this array with the
     * list position.
     */
    static final Class<?>[] SCREENS = {SignInActivity.class, SignInActivity.class, SignInCodeActivity.class,
            SignInDeviceActivity.class, AddSingleURLActivity.class};
    static final int[] TITLES = {R.string.sign_in_password, R.string.sign_in_stream, R.string.activation_code,
            R.string.sign_in_device, R.string.add_single_url};

    @Override
    public final int getLayoutId() {
        return R.layout.activity_simple_list;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        WindowHelper.setupScreen(this, R.string.sign_in);
        findViewById(R.id.iv_back_page).setOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        ArrayList<ItemSetting> items = new ArrayList<>();
        // Rows are added in TITLES order, so the adapter's positions line up with SCREENS.
        for (int title : TITLES) {
            items.add(new ItemSetting(getString(title), R.drawable.ic_profile));
        }
        RecyclerView list = findViewById(R.id.rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RowAdapter(items, this, 0));
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 30));
    }

    @Override
    public void onSelect(int position) {
        Intent intent = new Intent(this, SCREENS[position]);
        // Position 1 is the second SignInActivity entry; its from extra set to stream separates it
        // from position 0, which sends no extra.
        if (position == 1) {
            intent.putExtra("from", "stream");
        }
        startActivity(intent);
    }
}
