/*
 * Shows a two-column grid of data-clearing actions: a first row labelled with the combined size of
 * the app's internal and external cache directories, and five more rows when the stored login type
 * is "one_ui" or "stream". onCreate computes the cache label and then calls setupItems, which
 * builds the list and creates the adapter on first use. Row selection goes to a RowSelectHandler.
 * clearData shows the progress dialog and schedules a ClearDataTask on the main looper. The
 * database helper opened in onCreate is closed in onDestroy.
 */
package lantevik.streambox.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import tasks.ClearDataTask;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import app.ui.listener.BackClickListener;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.FormatUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.ScreenUtils;
import com.diamond.tv.player.R;

import androidx.activity.EdgeToEdge;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import holders.RowSelectHandler;

import prefs.AppPreferences;

import lantevik.streambox.utils.helper.DatabaseHelper;

import listeners.InsetsListener;

import player.movie.list.RowAdapter;

import model.ItemSetting;

import androidx.core.view.ViewCompat;

import window.WindowHelper;

public class SettingClearDataActivity extends BaseActivity {

    public final static int DEFAULT_VALUE = 0;
    public AppPreferences settings;
    public DatabaseHelper database;
    public ArrayList<ItemSetting> items;
    public RowAdapter adapter;
    public RecyclerView recyclerView;
    public ProgressDialog progressDialog;
    public Boolean tvBox;
    /**
     * Formatted cache total shown in the first row. It is set in onCreate before setupItems runs;
     * if setupItems ran first, the label would end in "null".
     */
    public String cacheSize;

    public Boolean liveCleared = false;
    public Boolean movieCleared = false;
    public Boolean seriesCleared = false;
    public Boolean movieSeekCleared = false;
    public Boolean episodeSeekCleared = false;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_setting_clear_data;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        View view = findViewById(R.id.theme_bg);
        ViewCompat.setOnApplyWindowInsetsListener(view, new InsetsListener(8));
        WindowHelper.applyLayout(this);
        WindowHelper.applySystemBars(this);
        findViewById(R.id.theme_bg).setBackgroundResource(ScreenUtils.themeBackground(this));
        tvBox = DeviceUtils.isTvBox(this);

        findViewById(R.id.iv_back_page).setOnClickListener(new BackClickListener(this, 21));
        if (Boolean.TRUE.equals(tvBox)) {
            findViewById(R.id.iv_back_page).setVisibility(View.GONE);
        }

        settings = new AppPreferences(this, 2);
        database = new DatabaseHelper(this);
        progressDialog = new ProgressDialog(this);
        items = new ArrayList<>();

        recyclerView = findViewById(R.id.rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanCount(2);
        recyclerView.setLayoutManager(gridLayoutManager);

        /** GET CACHE SIZE **/
        try {
            // getExternalCacheDir can return null when external storage is unavailable.
            // calculateDirSize then catches the resulting exception and counts that side as 0, so
            // the total covers the internal cache alone.
            long total = calculateDirSize(getCacheDir()) + calculateDirSize(getExternalCacheDir());
            cacheSize = FormatUtils.formatFileSize(total);
        } catch (Exception e) {
            // Fallback label used if sizing or formatting throws.
            cacheSize = "0 MB";
        }
        setupItems();
    }

    @Override
    public final void onDestroy() {
        try {
            // Errors while closing are ignored, so super.onDestroy still runs.
            database.close();
        } catch (Exception ignore) {}
        super.onDestroy();
    }

    /**
     * Can be called again: the list is cleared and rebuilt in place, and because the adapter holds
     * this same list object, notifyDataSetChanged is enough to show the new rows. A login type
     * other than the two tested here yields only the cache row.
     */
    public final void setupItems() {
        if(!items.isEmpty()){
            items.clear();
        }
        items.add(new ItemSetting(getResources().getString(R.string.clear_cache)+" "+cacheSize, R.drawable.ic_clean_code));

        if(settings.getLoginType().equals("one_ui") || settings.getLoginType().equals("stream")){
            // Channels
            items.add(new ItemSetting(getResources().getString(R.string.clear_channels), R.drawable.ic_trash));

            // Movies
            items.add(new ItemSetting(getResources().getString(R.string.clear_movies), R.drawable.ic_trash));

            // Webseries
            items.add(new ItemSetting(getResources().getString(R.string.clear_series), R.drawable.ic_trash));

            // Playback Movies
            items.add(new ItemSetting(getResources().getString(R.string.clear_playback_movies), R.drawable.ic_trash));

            // Playback Episodes
            items.add(new ItemSetting(getResources().getString(R.string.clear_playback_episodes), R.drawable.ic_trash));
        }

        // The adapter is created once and reused by later calls. On a TV box the grid also takes
        // focus.
        if (adapter == null){
            adapter = new RowAdapter(items, new RowSelectHandler(this, 19), 0);
            recyclerView.setAdapter(adapter);
            if(Boolean.TRUE.equals(tvBox)) {
                recyclerView.requestFocus();
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty kind does nothing, and no dialog is shown. Otherwise the dialog is shown first and
     * the task runs on the main thread 500 ms later.
     */
    public final void clearData(String kind, String dateKey) {
        if(kind.isEmpty()){
            return;
        }

        progressDialog.show();
        // Run the clearing task after a short delay
        new Handler(Looper.getMainLooper()).postDelayed(new ClearDataTask(this, kind, dateKey, 16), 500);
    }

    /**
     * Sums file lengths recursively, descending into subdirectories. A null file, or a null
     * listing from a path that is not a readable directory, throws inside the try, and the method
     * returns what was summed so far (0 at the top level). Example: a directory holding a
     * 1000-byte file and a subfolder with a 500-byte file returns 1500.
     */
    public static long calculateDirSize(File file) {
        long size = 0;
        try {
            for (File f : Objects.requireNonNull(file.listFiles())) {
                if (f != null && f.isDirectory()) {
                    size += calculateDirSize(f);
                } else if (f != null && f.isFile()) {
                    size += f.length();
                }
            }
        } catch (Exception ignore) {
        }
        return size;
    }
}
