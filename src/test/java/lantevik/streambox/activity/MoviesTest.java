/*
 * Drives MovieActivity, SearchActivity and MovieListAdapter under Robolectric against the data
 * TestPanel serves, and checks category lists, paging, the PIN prompt, the intents cards start and
 * how cards render. Before every test, setUp starts the panel, signs in and runs a download from a
 * new SettingPlayerActivity; tearDown stops the panel once, after the whole class. The helpers
 * open, choose, loadMore and search start asynchronous work and then poll the activity's loading
 * flag, progress bar or adapter, so assertions always see a finished load. storeCategory writes
 * its own single category through PrefsStore, and the tests that call it read that data instead of
 * the downloaded movies.
 */
package lantevik.streambox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.diamond.tv.player.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import app.ui.listener.SharedState;
import listeners.OnItemClickListener;
import model.VodItem;
import player.movie.list.MovieCardViewHolder;
import player.movie.list.MovieListAdapter;
import storage.PrefsStore;
import support.TestPanel;

/**
 * The Robolectric runner gives these tests real activities, views, dialogs and a shadow toast log
 * on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class MoviesTest {

    /**
     * Robolectric's application context, refreshed in setUp and used for string resources and
     * PrefsStore.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        // start and signIn run before every test, but stop runs only once, after all tests in the
        // class.
        TestPanel.start();
        TestPanel.signIn();
        context = RuntimeEnvironment.getApplication();
        TestPanel.download(Robolectric.setupActivity(SettingPlayerActivity.class), 1);
    }

    @AfterClass
    public static void tearDown() {
        TestPanel.stop();
    }

    /**
     * A null catId adds no cat_id extra, so the activity picks its own first page. The wait needs
     * three things at once: loading is false, categorySelector exists and the progress bar is
     * GONE. Categories and the first page arrive after setup() returns, so asserting earlier would
     * see partial state.
     */
    private static MovieActivity open(String catId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieActivity.class).putExtra("pageType", "online");
        if (catId != null) {
            intent.putExtra("cat_id", catId);
        }
        MovieActivity activity = Robolectric.buildActivity(MovieActivity.class, intent).setup().get();
        TestPanel.waitFor(() -> !activity.loading && activity.categorySelector != null && activity.progressBar.getVisibility() == View.GONE);
        return activity;
    }

    /**
     * Goes through the same categorySelector.onSelect callback the UI uses. The position indexes
     * activity.categories, where the four fixed entries (ids 01–04) come first.
     */
    private static void choose(MovieActivity activity, int position) throws Exception {
        activity.categorySelector.onSelect(position);
        TestPanel.waitFor(() -> !activity.loading && activity.progressBar.getVisibility() == View.GONE);
    }

    /**
     * Calls the adapter's load-more click handler directly with a null view and waits only for the
     * loading flag to clear.
     */
    private static void loadMore(MovieActivity activity) throws Exception {
        activity.catAdapter.loadMore.onClick(null);
        TestPanel.waitFor(() -> !activity.loading);
    }

    /** Stores a category of this many movies, under this title. */
    private void storeCategory(String id, String title, int count) throws Exception {
        // Each movie gets stream id 9000 + i and the name "Film i", all in category id. For
        // example, count 45 gives ids 9000–9044, "Film 0" to "Film 44".
        JSONArray movies = new JSONArray();
        for (int i = 0; i < count; i++) {
            movies.put(new JSONObject().put("stream_id", 9000 + i).put("name", "Film " + i).put("category_id", id)
                    .put("rating", "5").put("container_extension", "mp4"));
        }
        new PrefsStore(context).setStreams("movie", new JSONArray().put(new JSONObject().put("category_id", id)
                .put("category_name", title)).toString(), movies.toString());
    }

    @Test
    public void categoriesWithTheFixedEntriesAndTheFirstCategoryPage() throws Exception {
        MovieActivity activity = open(null);
        // Six entries: the four fixed ids come first, and the downloaded categories follow from
        // position 4, starting with Action.
        assertEquals(6, activity.categories.size());
        assertEquals(Arrays.asList("01", "02", "03", "04"), Arrays.asList(activity.categories.get(0).id,
                activity.categories.get(1).id, activity.categories.get(2).id, activity.categories.get(3).id));
        assertEquals("Action", activity.categories.get(4).title);
        assertEquals(3, activity.movies.size());
        assertEquals("Iron Harbor", activity.movies.get(0).name);
        // Position 5, the second downloaded category, replaces the list with its two movies while
        // the recycler stays visible.
        choose(activity, 5);
        assertEquals(Arrays.asList("The Wrong Wedding", "Office Cat"), Arrays.asList(activity.movies.get(0).name, activity.movies.get(1).name));
        assertEquals(View.VISIBLE, activity.moviesRecyclerView.getVisibility());
        // For the fixed positions tried here, filterType is position + 1: position 3 gives 4, and
        // position 0 in the PIN test gives 1. Each filter also reorders the movies.
        choose(activity, 3);
        assertEquals(4, activity.filterType);
        assertEquals(Arrays.asList("Office Cat", "Iron Harbor"), Arrays.asList(activity.movies.get(0).name, activity.movies.get(1).name));
        // Position 0 yields no movies in this data, so the empty container shows instead of the
        // list.
        choose(activity, 0);
        assertEquals(View.VISIBLE, activity.emptyContainer.getVisibility());
    }

    @Test
    public void pagesLoadUntilAnEmptyBatchAndALateBatchIsDropped() throws Exception {
        // 45 movies are more than one page, so the first load shows fewer than 45 and turns on the
        // load-more footer.
        storeCategory("60", "Big", 45);
        MovieActivity activity = open("60");
        assertTrue(activity.movies.size() < 45);
        assertTrue(activity.catAdapter.showLoadMore);
        RecyclerView.Adapter<?> firstAdapter = activity.moviesRecyclerView.getAdapter();
        // Each poll scrolls to the last item of the concat adapter, which pulls in the next page.
        // Polling ends only when all 45 are present and no load is running.
        TestPanel.waitFor(() -> {
            activity.moviesRecyclerView.scrollToPosition(activity.concatAdapter.getItemCount() - 1);
            return activity.movies.size() == 45 && !activity.loading;
        });
        assertEquals(45, activity.catAdapter.totalCount);
        assertEquals(4, activity.page);
        // The same adapter object stays on the recycler through every page, so pages are appended
        // rather than the list rebuilt.
        assertSame(firstAdapter, activity.moviesRecyclerView.getAdapter());
        // Having all 45 does not set endReached yet; only the extra loadMore, which gets an empty
        // batch, sets it, and the count stays at 45.
        assertFalse(activity.endReached);
        assertFalse(activity.catAdapter.showLoadMore);
        loadMore(activity);
        assertTrue(activity.endReached);
        assertEquals(45, activity.movies.size());

        // After the switch to position 0, a batch for category "1" arrives with endReached already
        // true. It is dropped, so the list stays empty.
        choose(activity, 0);
        activity.endReached = true;
        MovieActivity.updateMoviesList(activity, "1", new ArrayList<>(Arrays.asList(new VodItem("Late", "1", "", "5", "60", "mp4"))));
        assertTrue(activity.movies.isEmpty());
    }

    @Test
    public void protectedCategoryAsksForThePin() throws Exception {
        // The stored category sits at position 4, right after the four fixed entries.
        storeCategory("70", "Adult Films", 2);
        MovieActivity activity = open("01");
        choose(activity, 4);
        // Choosing it opens a PIN dialog through SharedState.dialog rather than loading movies.
        assertTrue(SharedState.dialog.isShowing());
        ((EditText) SharedState.dialog.findViewById(R.id.et_pin)).setText("1234");
        SharedState.dialog.findViewById(R.id.tv_pin_ok).performClick();
        // A wrong PIN shows the wrong-PIN toast and keeps the selection the activity opened with:
        // position 0 and filterType 1 for cat_id "01".
        assertEquals(context.getString(R.string.err_wrong_pin), ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.selectedCategory);
        assertEquals(1, activity.filterType);
        // Selecting again reopens the dialog; the accepted PIN loads the two stored movies and
        // moves categoryId to "70".
        activity.categorySelector.onSelect(4);
        ((EditText) SharedState.dialog.findViewById(R.id.et_pin)).setText("0000");
        SharedState.dialog.findViewById(R.id.tv_pin_ok).performClick();
        TestPanel.waitFor(() -> activity.movies.size() == 2);
        assertEquals("70", activity.categoryId);
    }

    @Test
    public void cardOpensDetailsSearchOpensTheSearchAndOrderFollowsTheDialog() throws Exception {
        MovieActivity activity = open("20");
        ((app.ui.listener.SelectHandler) activity.movieAdapter.listener).onSelect(1);
        Intent details = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DetailsMovieActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("502", details.getStringExtra("stream_id"));
        assertEquals("Night Runner", details.getStringExtra("stream_name"));
        activity.findViewById(R.id.iv_search).performClick();
        assertEquals("Movie", shadowOf(activity).getNextStartedActivity().getStringExtra("page"));

        // In the order dialog, tapping reverse and then save stores movie_order as true and
        // reloads, so Cold Front comes first.
        activity.findViewById(R.id.btn_filter).performClick();
        SharedState.dialog.findViewById(R.id.tv_order_reverse).performClick();
        SharedState.dialog.findViewById(R.id.tv_order_save).performClick();
        TestPanel.waitFor(() -> !activity.movies.isEmpty() && !activity.loading);
        assertTrue(new PrefsStore(context).sharedPreferences.getBoolean("movie_order", false));
        assertEquals("Cold Front", activity.movies.get(0).name);
    }

    /**
     * Types the query and fires IME_ACTION_SEARCH as the keyboard would. The wait also needs a
     * non-null adapter, so an adapter must be set even when nothing matches, as the "zzz" search
     * shows.
     */
    private SearchActivity search(String page, String query) throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(context, SearchActivity.class).putExtra("page", page)).setup().get();
        activity.searchEditText.setText(query);
        activity.searchEditText.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        TestPanel.waitFor(() -> activity.progressBar.getVisibility() == View.GONE && activity.recyclerView.getAdapter() != null);
        return activity;
    }

    /**
     * A RecyclerView makes no view holders until it is measured and laid out, so a 1200×2000
     * layout is forced first. A position outside that area would give a null holder.
     */
    private static void tap(SearchActivity activity, int position) {
        RecyclerView list = activity.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1200, 2000);
        ((MovieCardViewHolder) list.findViewHolderForAdapterPosition(position)).card.performClick();
    }

    @Test
    public void searchListsMatchesAndOpensWhatThePageImplies() throws Exception {
        TestPanel.download(Robolectric.setupActivity(SettingPlayerActivity.class), 0);
        TestPanel.download(Robolectric.setupActivity(SettingPlayerActivity.class), 2);
        // The lower-case query "night" matches exactly one movie, Night Runner (stream 502).
        SearchActivity activity = search("Movie", "night");
        assertEquals(1, activity.recyclerView.getAdapter().getItemCount());
        tap(activity, 0);
        assertEquals("502", shadowOf(activity).getNextStartedActivity().getStringExtra("stream_id"));
        activity = search("Live", "NEWS");
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
        // Tapping the second live result opens ExoPlayerLiveActivity and sets
        // AppConfig.livePosition to the tapped channel, 102.
        tap(activity, 1);
        assertEquals(ExoPlayerLiveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("102", config.AppConfig.liveChannels.get(config.AppConfig.livePosition).streamId);
        activity = search("Series", "harbor");
        tap(activity, 0);
        assertEquals("701", shadowOf(activity).getNextStartedActivity().getStringExtra("series_id"));
        // When nothing matches, the empty container shows. BACK is consumed, so onKeyDown returns
        // true.
        activity = search("Movie", "zzz");
        assertEquals(View.VISIBLE, activity.emptyContainer.getVisibility());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void cardsHideTitlesByTheSettingAndStarsForRatingZeroAndShowThePlaceholder() {
        // Writes straight to the app's preference file before any card binds, so every card is
        // built with titles hidden.
        context.getSharedPreferences("APPLICATION_ID_sp_lantevik", Context.MODE_PRIVATE).edit().putBoolean("ui_card_title", false).commit();
        // A has rating "0" and B has "6.5", covering both star branches.
        ArrayList<VodItem> items = new ArrayList<>(Arrays.asList(new VodItem("A", "1", "", "0", "", ""), new VodItem("B", "2", "", "6.5", "", "")));
        SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
        MovieListAdapter adapter = new MovieListAdapter(activity, items, new OnItemClickListener(activity, items, 0));
        activity.recyclerView.setAdapter(adapter);
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 1200, 1000);
        MovieCardViewHolder zero = (MovieCardViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(0);
        MovieCardViewHolder rated = (MovieCardViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(1);
        // The zero-rated card hides its title and star row, the rated card shows its rating text,
        // and the zero card's poster is the vertical placeholder drawable.
        assertEquals(View.GONE, zero.title.getVisibility());
        assertEquals(View.GONE, zero.starLayout.getVisibility());
        assertEquals("6.5", rated.rating.getText().toString());
        assertEquals(R.drawable.placeholder_vertical, shadowOf(((ImageView) zero.poster).getDrawable()).getCreatedFromResId());
        // Rebinding the zero card's holder to the rated item shows its stars again. A reused
        // holder must therefore have visibility set both ways on every bind.
        adapter.onBindViewHolder(zero, 1);
        assertEquals(View.VISIBLE, zero.starLayout.getVisibility());
    }
}
