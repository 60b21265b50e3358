/*
 * Shows the series catalogue as a category list beside a grid of series cards for the chosen
 * category. onCreate sets up the window, reads cat_id and pageType into categoryId and loadType,
 * prepares both recyclers and then starts the category load for series. loadSeries turns
 * categoryId into a list, from either one of the fixed ids 01 to 04 or a real category. It filters
 * that list by the search text into series and shows the result or the empty row, while setLoading
 * toggles the spinner. categoryId is the state these steps share, so it must be set before
 * loadSeries runs.
 */
package lantevik.streambox.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import app.ui.listener.BackClickListener;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.ScreenUtils;
import com.diamond.tv.player.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import app.listeners.MultiTypeHolder;

import callback.OnItemSelectListener;

import androidx.core.view.ViewCompat;

import items.CategoryItem;

import lantevik.streambox.utils.helper.DatabaseHelper;

import list.CategoryAdapter;

import listeners.InsetsListener;

import loader.CategoryLoader;

import model.SeriesItem;
import model.VodItem;

import player.movie.list.MovieListAdapter;

import storage.PrefsStore;

import androidx.activity.EdgeToEdge;

import window.WindowHelper;

/**
 * The series list, opened like the movies screen (extras pageType, cat_id): the categories with
 * four fixed entries first (favourites, recently watched, recently added, recommended), the series
 * of the chosen one as cards, filtered by the search field; a tap opens the series' details.
 */
public class SeriesActivity extends BaseActivity {

    public ProgressDialog progressDialog;
    public ArrayList<CategoryItem> categoryList = new ArrayList<>();
    /**
     * Stays "0" when no cat_id extra is given. That is not one of the fixed ids, so loadSeries
     * asks the store for category "0".
     */
    public String categoryId = "0";
    public CategoryAdapter categoryAdapter;
    public RecyclerView categoryRecycler;
    public RecyclerView seriesRecycler;
    public int categoryPosition;
    public int seriesCount;
    /** 0 for the online catalogue, 1 for a playlist's. */
    public int loadType;
    public View loadingView;
    public FrameLayout emptyContainer;
    public ArrayList<SeriesItem> series = new ArrayList<>();

    @Override
    public final int getLayoutId() {
        return R.layout.activity_series;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.theme_bg), new InsetsListener(23));
        WindowHelper.applyLayout(this);
        WindowHelper.applySystemBars(this);
        findViewById(R.id.theme_bg).setBackgroundResource(ScreenUtils.themeBackground(this));
        findViewById(R.id.iv_back_page).setOnClickListener(new BackClickListener(this, 24));
        // On a TV box the on-screen back arrow is hidden, and the back key is handled in onKeyDown
        // instead.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_back_page).setVisibility(View.GONE);
        }
        String catId = getIntent().getStringExtra("cat_id");
        if (catId != null) {
            categoryId = catId;
        }
        // Any pageType other than playlist, including a missing one, gives 0.
        loadType = "playlist".equals(getIntent().getStringExtra("pageType")) ? 1 : 0;
        progressDialog = new ProgressDialog(this);
        loadingView = findViewById(R.id.pb);
        emptyContainer = findViewById(R.id.fl_empty);
        categoryRecycler = findViewById(R.id.rv_cat);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(this));
        seriesRecycler = findViewById(R.id.rv);
        // Six columns on a TV box, five everywhere else.
        seriesRecycler.setLayoutManager(new GridLayoutManager(this, DeviceUtils.isTvBox(this) ? 6 : 5));
        // Started last, after the recyclers and views exist, so they are in place for whatever the
        // load fills.
        new CategoryLoader(this, "series", new MultiTypeHolder(this, 0)).execute();
    }

    public final void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /** The series of the chosen category, or of its fixed entry, that hold the search text. */
    public final void loadSeries() {
        PrefsStore store = new PrefsStore(this);
        ArrayList<SeriesItem> list;
        switch (categoryId) {
            // Favourites come from the fav_series table as VOD rows. Each is copied into a
            // SeriesItem with the same name, id, image, rating and category.
            case "01":
                list = new ArrayList<>();
                DatabaseHelper db = new DatabaseHelper(this);
                for (VodItem item : db.getVodItems("fav_series")) {
                    list.add(new SeriesItem(item.name, item.streamId, item.imageUrl, item.rating, item.categoryId));
                }
                db.close();
                break;
            // Recently watched always yields an empty list here, so it always shows the empty row.
            case "02":
                list = new ArrayList<>();
                break;
            case "03":
                // All series in reverse of the store's order, so the last one stored comes first.
                list = store.getSeriesByCategory("");
                Collections.reverse(list);
                break;
            case "04":
                list = new ArrayList<>();
                for (SeriesItem item : store.getSeriesByCategory("")) {
                    // An empty rating counts as 0. For example, "7.5" is kept, while "6.9" and ""
                    // are dropped.
                    if (Double.parseDouble(item.rating.isEmpty() ? "0" : item.rating) >= 7) {
                        list.add(item);
                    }
                }
                break;
            default:
                list = store.getSeriesByCategory(categoryId);
                break;
        }
        // The query is trimmed and lowercased with Locale.ROOT, as the names are below, so
        // matching ignores case. An empty query is contained in every name and keeps them all.
        String query = ((EditText) findViewById(R.id.edt_search)).getText().toString().trim().toLowerCase(Locale.ROOT);
        // Cleared first, so each call replaces the shown series instead of adding to them.
        series.clear();
        for (SeriesItem item : list) {
            if (item.name.toLowerCase(Locale.ROOT).contains(query)) {
                series.add(item);
            }
        }
        if (series.isEmpty()) {
            setEmpty();
            return;
        }
        emptyContainer.setVisibility(View.GONE);
        seriesRecycler.setVisibility(View.VISIBLE);
        // A fresh adapter on each call, over the series list that was just rebuilt.
        seriesRecycler.setAdapter(new MovieListAdapter(this, series, new OnItemSelectListener(this, 30)));
    }

    public final void setEmpty() {
        seriesRecycler.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
        // Old content is removed first, so repeated calls leave a single empty row.
        emptyContainer.removeAllViews();
        emptyContainer.addView(LayoutInflater.from(this).inflate(R.layout.row_empty, emptyContainer, false));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen on its down event; every other key goes to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
