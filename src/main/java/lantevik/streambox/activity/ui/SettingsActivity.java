/*
 * Shows one grid tile per settings screen and opens the matching screen on a tap. SCREENS and
 * TITLES are parallel arrays: the tile at position i is built from TITLES[i] and opens SCREENS[i],
 * so both must keep the same length and order.
 */
package lantevik.streambox.activity.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.nemosofts.BaseActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.diamond.tv.player.R;

import java.util.ArrayList;

import app.ui.listener.SelectHandler;

import lantevik.streambox.activity.SettingClearDataActivity;
import lantevik.streambox.activity.SettingDownloadActivity;
import lantevik.streambox.activity.SettingFormatActivity;
import lantevik.streambox.activity.SettingGeneralActivity;
import lantevik.streambox.activity.SettingMultiScreenActivity;
import lantevik.streambox.activity.SettingPlayerActivity;
import lantevik.streambox.activity.SettingTimeFormatActivity;
import lantevik.streambox.activity.SettingUIActivity;

import model.ItemSetting;

import player.movie.list.RowAdapter;

import window.WindowHelper;

/**
 * The settings hub: one entry for each settings screen.
 */
public class SettingsActivity extends BaseActivity implements SelectHandler {

    /**
     * Order matters here: each entry must match TITLES entry for entry, or a tile opens the wrong
     * screen, and a TITLES longer than this array would index past its end in onSelect.
     */
    static final Class<?>[] SCREENS = {SettingGeneralActivity.class, SettingUIActivity.class, SettingTimeFormatActivity.class,
            SettingPlayerActivity.class, SettingFormatActivity.class, SettingDownloadActivity.class,
            SettingMultiScreenActivity.class, SettingClearDataActivity.class};
    static final int[] TITLES = {R.string.general_settings, R.string.ui_settings, R.string.time_format, R.string.player_settings,
            R.string.stream_format, R.string.download_settings, R.string.multi_screen, R.string.clear_data};

    @Override
    public final int getLayoutId() {
        return R.layout.activity_simple_list;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        WindowHelper.setupScreen(this, R.string.settings);
        ArrayList<ItemSetting> items = new ArrayList<>();
        // Every tile gets the same icon, so only the title tells them apart.
        for (int title : TITLES) {
            items.add(new ItemSetting(getString(title), R.drawable.ic_clean_code));
        }
        RecyclerView list = findViewById(R.id.rv);
        // Two columns: positions run left to right, row by row, so the eight entries fill four
        // rows.
        list.setLayoutManager(new GridLayoutManager(this, 2));
        list.setAdapter(new RowAdapter(items, this, 0));
    }

    @Override
    public void onSelect(int position) {
        // The position comes from the adapter over items, which was built from TITLES in order, so
        // it indexes SCREENS directly.
        startActivity(new Intent(this, SCREENS[position]));
    }
}
