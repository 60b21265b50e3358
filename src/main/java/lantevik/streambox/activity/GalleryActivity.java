/*
 * Landscape screen that turns the backdrops string-list extra into Item objects shared by two
 * RowAdapters: a three-column grid (argument 1, handler mode 22) and a horizontal thumbnail strip
 * (argument 2, handler mode 23). The grid is a public field so handlers holding the screen can
 * reach it. The back button goes through BackClickListener and is hidden on TV boxes; tv_empty
 * shows when there are no backdrops.
 */
package lantevik.streambox.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.nemosofts.BaseActivity;
import app.ui.listener.BackClickListener;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.ScreenUtils;
import com.diamond.tv.player.R;

import java.util.ArrayList;

import androidx.core.view.ViewCompat;

import holders.RowSelectHandler;

import listeners.InsetsListener;

import player.movie.list.RowAdapter;

import androidx.activity.EdgeToEdge;

import window.WindowHelper;

/**
 * A movie's backdrops as a grid, a tap opens one full screen; above it a strip of thumbnails that
 * brings the grid to the one tapped.
 */
public class GalleryActivity extends BaseActivity {

    /** One backdrop: its image path on the image server. */
    public static final class Item {
        public final String path;

        public Item(String path) {
            this.path = path;
        }
    }

    /**
     * Filled once in onCreate and shared by both adapters, so grid and strip index the same
     * backdrops.
     */
    public final ArrayList<Item> items = new ArrayList<>();
    public RecyclerView grid;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_gallery;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.theme_bg), new InsetsListener(21));
        WindowHelper.applyLayout(this);
        WindowHelper.applySystemBars(this);
        findViewById(R.id.theme_bg).setBackgroundResource(ScreenUtils.themeBackground(this));
        findViewById(R.id.iv_back_page).setOnClickListener(new BackClickListener(this, 23));
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_back_page).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.tv_page_title)).setText(getIntent().getStringExtra("title"));

        ArrayList<String> paths = getIntent().getStringArrayListExtra("backdrops");
        // A missing extra becomes an empty list, so the screen opens with the empty view instead
        // of failing.
        for (String path : paths == null ? new ArrayList<String>() : paths) {
            items.add(new Item(path));
        }
        grid = findViewById(R.id.rv);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new RowAdapter(items, new RowSelectHandler(this, 22), 1));
        RecyclerView thumbs = findViewById(R.id.rv_thumbs);
        thumbs.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        thumbs.setAdapter(new RowAdapter(items, new RowSelectHandler(this, 23), 2));
        findViewById(R.id.tv_empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
