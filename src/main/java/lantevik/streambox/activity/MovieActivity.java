/*
 * Shows a paged grid of movies for one category, loaded either from a playlist or from a channel
 * source depending on the "pageType" extra. onCreate reads the extras, wires the views and posts
 * the first load; loadMovies starts a loader for the current page and category, and
 * updateMoviesList takes each batch result, appends it to the shared movies list and builds the
 * adapters on the first non-empty batch. selectCategory cancels running loaders, clears the list
 * and adapter flags, and posts a new load. The fields page, endReached, adapterReady, loading,
 * filterType and localCount are shared by these methods and decide whether more batches are
 * accepted and whether the footer below the movies shows a load-more state.
 */
package lantevik.streambox.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.view.ViewCompat;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.OptimizedItemAnimator;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.diamond.tv.player.R;

import items.CategoryItem;
import model.VodItem;

import java.util.ArrayList;

import list.CategoryAdapter;
import player.movie.list.MovieListAdapter;
import list.OrderPanel;

import listeners.ClickListener;
import listeners.DelayedTask;
import listeners.InsetsListener;
import listeners.ItemListener;
import listeners.LoaderCallback;
import listeners.ScrollTask;
import listeners.SpanLookup;

import loader.ChannelLoader;
import loader.PlaylistLoader;

import lantevik.streambox.utils.helper.AdManager;

import storage.PrefsStore;

import app.ui.listener.SharedState;

import util.ItemChecks;
import util.ScreenUtils;

import window.WindowHelper;

public class MovieActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * "playlist" selects PlaylistLoader and makes categories keyed by title; any other value uses
     * ChannelLoader and category ids.
     */
    public String pageType = "online";
    public MovieListAdapter movieAdapter;
    public CategoryAdapter catAdapter;
    public ArrayList<VodItem> movies;
    public ArrayList<CategoryItem> categories;
    public PlaylistLoader playlistLoader;
    public ChannelLoader catLoader;
    public AdManager helper;
    public ProgressDialog progressDialog;
    public RecyclerView moviesRecyclerView, catRecyclerView;
    public ProgressBar progressBar, catProgressBar;
    public FrameLayout emptyContainer;
    public ConcatAdapter concatAdapter;
    public OrderPanel categorySelector;
    /**
     * Next page number sent to the loaders; it starts at 1 and grows only after a successful
     * non-empty batch.
     */
    public int page = 1;
    /**
     * Set to 1–4 when a non-playlist category id is "01" to "04", otherwise 0; a nonzero value
     * skips the local count and hides the load-more footer.
     */
    public int filterType = 0;
    /**
     * Index into categories that refreshCategory reads directly, so categories must contain this
     * index before that call.
     */
    public int selectedCategory = 1;
    /**
     * Number of movies stored in preferences for the current category; the footer offers load-more
     * only while this exceeds the number of loaded movies.
     */
    public int localCount = 0;
    /**
     * When true, the next appended batch posts a scroll to its first item and then resets this
     * flag.
     */
    public boolean pendingScroll = false;
    /**
     * These flags are Boolean objects and are tested with Boolean.TRUE/FALSE.equals instead of
     * being unboxed.
     */
    public Boolean endReached = false;
    public Boolean adapterReady = false;
    public Boolean loading = false;

    /**
     * Holds a category title in playlist mode and a category id otherwise; "0" until an extra or a
     * selection replaces it.
     */
    public String categoryId = "0";

    public final ActivityResultLauncher resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ItemListener(this, 0));

    @Override
    public final int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate so the activity starts in landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        View themeBg = findViewById(R.id.theme_bg);
        ViewCompat.setOnApplyWindowInsetsListener(themeBg, new InsetsListener(22));

        // Intent to Receive Data Through Bundle
        Intent intent = getIntent();
        // Reset before reading extras so a missing "pageType" extra falls back to the online
        // source.
        pageType = "online";
        if (intent != null) {
            String type = intent.getStringExtra("pageType");
            if (type != null) {
                pageType = type;
            }
            String value = intent.getStringExtra("cat_id");
            if (value != null) {
                categoryId = value;
            }
        }

        WindowHelper.applyLayout(this);
        WindowHelper.applySystemBars(this);

        ((TextView) findViewById(R.id.tv_page_title)).setText(getString(R.string.movies_home));
        findViewById(R.id.theme_bg).setBackgroundResource(ScreenUtils.themeBackground(this));
        findViewById(R.id.iv_back_page).setOnClickListener(new ClickListener(this, 3));
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_back_page).setVisibility(View.GONE);
        }

        progressBar = findViewById(R.id.pb);
        catProgressBar = findViewById(R.id.pb_cat);
        emptyContainer = findViewById(R.id.fl_empty);

        moviesRecyclerView = findViewById(R.id.rv);
        catRecyclerView = findViewById(R.id.rv_cat);
        progressDialog = new ProgressDialog(MovieActivity.this);
        helper = new AdManager(MovieActivity.this, new ItemListener(this, 4));
        movies = new ArrayList<>();
        categories = new ArrayList<>();
        catAdapter = new CategoryAdapter(MovieActivity.this, new ClickListener(this, 4));
        GridLayoutManager movieLayoutManager = new GridLayoutManager(MovieActivity.this,1);
        // Six columns on TV boxes and five otherwise; the span lookup is installed only when the
        // first batch creates the adapters.
        movieLayoutManager.setSpanCount(DeviceUtils.isTvBox(this) ? 6 : 5);
        moviesRecyclerView.setLayoutManager(movieLayoutManager);
        moviesRecyclerView.setItemAnimator(OptimizedItemAnimator.create());
        moviesRecyclerView.setNestedScrollingEnabled(false);
        
        LinearLayoutManager layoutManager = new LinearLayoutManager(MovieActivity.this,RecyclerView.VERTICAL,false);
        catRecyclerView.setLayoutManager(layoutManager);
        catRecyclerView.setItemAnimator(OptimizedItemAnimator.create());

        findViewById(R.id.btn_filter).setOnClickListener(new ClickListener(this, 0));
        findViewById(R.id.iv_search).setOnClickListener(new ClickListener(this, 1));
        // Playlist mode has no category filter button, so it is hidden instead of wired.
        if (pageType.equals("playlist")) {
            findViewById(R.id.btn_cat_filter).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_cat_filter).setOnClickListener(new ClickListener(this, 2));
        }

        // Zero-delay post to the main looper runs the initial task after onCreate has returned.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedTask(this, 2), 0L);
    }

    /**
     * A success value of "1" means the batch is valid; an empty batch marks the end, a non-empty
     * one is appended. Example: 40 movies loaded and a batch of 20 arrives, so the list grows to
     * 60, the range 40–59 is announced as inserted and page goes from 2 to 3.
     */
    public static void updateMoviesList(MovieActivity activity, String success, ArrayList<VodItem> moviesRecentArrayList) {
        // While endReached is true, including right after selectCategory sets it, a batch is
        // dropped and the method returns before loading is touched.
        if (Boolean.TRUE.equals(activity.endReached)) return;

        if (success.equals("1")) {
            if (moviesRecentArrayList.isEmpty()) {
                activity.endReached = true;
                activity.showContent();
            } else {
                activity.page++;
                int insertedSize = moviesRecentArrayList.size();
                activity.movies.addAll(moviesRecentArrayList);

                // The first non-empty batch builds the adapters. Movies come first in the
                // ConcatAdapter, so the footer adapter's items follow them. With isolated view
                // types off, both adapters share one view type pool, so their view type ids must
                // not collide.
                if (Boolean.FALSE.equals(activity.adapterReady)) {
                    activity.movieAdapter = new MovieListAdapter(activity, activity.movies, new ItemListener(activity, 2));
                    activity.concatAdapter = new ConcatAdapter(
                            new ConcatAdapter.Config.Builder().setIsolateViewTypes(false).setStableIdMode(ConcatAdapter.Config.StableIdMode.NO_STABLE_IDS).build(),
                            activity.movieAdapter, activity.catAdapter);
                    activity.moviesRecyclerView.setAdapter(activity.concatAdapter);
                    activity.adapterReady = true;
                    GridLayoutManager movieLayoutManager = (GridLayoutManager) activity.moviesRecyclerView.getLayoutManager();
                    if (movieLayoutManager != null) {
                        movieLayoutManager.setSpanSizeLookup(new SpanLookup(activity, movieLayoutManager, 1));
                    }
                    activity.moviesRecyclerView.requestFocus();
                    activity.showContent();
                } else if (activity.movieAdapter != null && insertedSize > 0) {
                    // The inserted range starts at the old list size, computed as the new size
                    // minus the batch size and clamped at zero.
                    int startIdx = Math.max(0, activity.movies.size() - insertedSize);
                    activity.movieAdapter.notifyItemRangeInserted(startIdx, insertedSize);
                }

                // The scroll target is the first movie of the batch just added, posted so it runs
                // after the insert has been laid out.
                if (activity.pendingScroll) {
                    activity.pendingScroll = false;
                    int startIdx = Math.max(0, activity.movies.size() - insertedSize);
                    if (activity.moviesRecyclerView != null) {
                        activity.moviesRecyclerView.post(new ScrollTask(activity, startIdx, 0));
                    }
                }
            }
        } else {
            // On failure the content view is refreshed, which shows the empty view if nothing is
            // loaded yet.
            activity.showContent();
        }
        activity.loading = false;
    }

    /**
     * A new loader is created for each call with the current page and category; playlist mode does
     * not pass filterType.
     */
    public final void loadMovies() {
        if (pageType.equals("playlist")) {
            playlistLoader = new PlaylistLoader(MovieActivity.this, page, categoryId, new LoaderCallback(this, 1));
            playlistLoader.execute();
            return;
        }
        catLoader = new ChannelLoader(MovieActivity.this, page, categoryId, filterType, new LoaderCallback(this, 26));
        catLoader.execute();
    }

    public final void refreshCategory() {
        // Protected category titles open a dialog for the selected index instead of reloading;
        // other categories post the reload task.
        if (ItemChecks.isProtected(categories.get(selectedCategory).title)) {
            SharedState.dialog(this, selectedCategory, new ItemListener(this, 3));
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedTask(this, 1), 0L);
    }

    public final void selectCategory(int position) {
        // Out-of-range positions are ignored and leave all state unchanged.
        if (position < 0 || position >= categories.size()) {
            return;
        }
        selectedCategory = position;

        if (pageType.equals("playlist")) {
             categoryId = categories.get(position).title;
        } else {
             categoryId = categories.get(position).id;
        }

        categorySelector.select(position);

        // Cancel any existing loaders
        if (playlistLoader != null) playlistLoader.cancel();
        if (catLoader != null) catLoader.cancel();

        // Reset list state; the next batch builds the adapters again and shows the list
        endReached = true;
        adapterReady = false;
        updateAdapterState(false);
        if (!movies.isEmpty()) {
            movies.clear();
        }
        if (movieAdapter != null) {
            // After the list is cleared, the existing adapter is told that its whole data set
            // changed.
            movieAdapter.notifyDataSetChanged();
        }
        showLoading();

        if (!pageType.equals("playlist")) {
            // Only non-playlist ids "01" to "04" map to a filter; every other id resets filterType
            // to 0.
            switch (categories.get(position).id) {
                case "01": filterType = 1; break;
                case "02": filterType = 2; break;
                case "03": filterType = 3; break;
                case "04": filterType = 4; break;
                default: filterType = 0; break;
            }
        }

        // The new load is posted only after all list and flag state has been reset.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedTask(this, 0), 0L);
    }

    public final void showContent() {
        if (!movies.isEmpty()) {
            moviesRecyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            moviesRecyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Old children are removed before inflating, so repeated calls keep a single empty
            // view.
            emptyContainer.removeAllViews();
            @SuppressLint("InflateParams")
            View emptyView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.row_empty, null);
            emptyContainer.addView(emptyView);
        }
        updateAdapterState(false);
    }

    public final void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        moviesRecyclerView.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
    }

    public final void updateAdapterState(boolean showLoading) {
        // Example: with filterType 0, endReached false, 40 movies loaded and localCount 100, the
        // footer shows load-more; with localCount 40, or any nonzero filterType, it does not.
        boolean showFooterLoading = filterType == 0 && Boolean.FALSE.equals(endReached) && !movies.isEmpty() && localCount > movies.size();
        if (catAdapter != null) {
            int movieCount = movies.size();
            int visibleMovieCount = localCount;
            catAdapter.showLoadMore = showFooterLoading;
            catAdapter.isLoading = showLoading;
            catAdapter.loadedCount = movieCount;
            catAdapter.totalCount = visibleMovieCount;
            catAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Counts stored movies for the current category into localCount; a nonzero filterType leaves
     * the count at 0.
     */
    public final void countLocalMovies() {
        localCount = 0;
        if (filterType != 0) return;

        PrefsStore mPrefs = new PrefsStore(MovieActivity.this);
        if (pageType.equals("playlist")) {
            // In playlist mode, matches are counted by category; a null or empty categoryId counts
            // every stored playlist movie.
            if (categoryId != null && !categoryId.isEmpty()) {
                int count = 0;
                ArrayList<VodItem> vodList = mPrefs.getPlaylistMovies();
                for (VodItem vodData : vodList) {
                    if (categoryId.equals(vodData.categoryId)) {
                        count++;
                    }
                }
                localCount = count;
            } else {
                localCount = mPrefs.getPlaylistMovies().size();
            }
        } else {
            // Outside playlist mode, preferences return the stored movies for the category id
            // directly.
            localCount = mPrefs.getMovies(categoryId).size();
        }
    }

    @Override
    public final void onDestroy() {
        // A dialog still showing is cancelled before the activity is torn down.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this screen directly on key down instead of going through the default back
        // handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_HOME) {
            ScreenUtils.goHome(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
