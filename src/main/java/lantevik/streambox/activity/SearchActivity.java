/*
 * A search screen whose intent extra "page" picks which loader runs the query typed into the edit
 * text, showing results in a grid or an empty-state view in its place. onCreate locks landscape,
 * wires the views and hands this activity to click and editor-action handler objects, so those
 * handlers and SearchCallback reach it through the public fields. performSearch depends on
 * onCreate having set page and searchEditText first. updateEmptyState switches between the grid
 * and the empty view, and onKeyDown maps the back and home keys.
 */
package lantevik.streambox.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.ScreenUtils;
import com.diamond.tv.player.R;

import androidx.activity.EdgeToEdge;

import animation.ListItemAnimator;

import listener.ClickHandler;
import listener.EditorActionHandler;
import listeners.InsetsListener;
import listener.SearchCallback;

import androidx.core.view.ViewCompat;

import window.WindowHelper;

import search.SeriesSearchLoader;
import search.SearchLoader;

public class SearchActivity extends BaseActivity {

    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public FrameLayout emptyContainer;
    public EditText searchEditText;
    /**
     * Read once in onCreate from the "page" extra and never changed afterwards; only the five
     * values matched in performSearch start a search.
     */
    public String page;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_search;
    }

    public final void performSearch() {
        // Switching on a String throws NullPointerException when page is null, and a value that
        // matches no case falls through with no loader started and no state change.
        switch (page) {
            case "Series":
                // Only "Series" uses SeriesSearchLoader; the other pages share SearchLoader and differ by
                // the playlist flag and callback.
                new SeriesSearchLoader(
                        this,
                        searchEditText.getText().toString(), // search query
                        new SearchCallback(this, 0)
                ).execute();
                break;
            // Both movie pages share SearchCallback 29 and both live pages share SearchCallback
            // 1; only the playlist flag tells them apart.
            case "MoviePlaylist":
                new SearchLoader(
                        this,
                        true, // is playlist
                        searchEditText.getText().toString(), // search query
                        new SearchCallback(this, 29)
                ).execute();
                break;
            case "LivePlaylist":
                new SearchLoader(
                        this,
                        true, // is playlist
                        searchEditText.getText().toString(), // search query
                        new SearchCallback(this, 1)
                ).execute();
                break;
            case "Live":
                new SearchLoader(
                        this,
                        false, // not playlist
                        searchEditText.getText().toString(), // search query
                        new SearchCallback(this, 1)
                ).execute();
                break;
            case "Movie":
                new SearchLoader(
                        this,
                        false, // not playlist
                        searchEditText.getText().toString(), // search query
                        new SearchCallback(this, 29)
                ).execute();
                break;
        }
    }

    public final void updateEmptyState(Boolean status) {
        // Only an explicit Boolean.FALSE shows the results grid; both true and null fall to the
        // empty-state branch.
        if (Boolean.FALSE.equals(status)) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Clearing the container first keeps repeated empty results from stacking one
            // row_empty layout on top of another.
            emptyContainer.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View emptyLayout = inflater.inflate(R.layout.row_empty, null);
            // The secondary message line is hidden, so only the main empty message shows.
            emptyLayout.findViewById(R.id.tv_empty_msg_sub).setVisibility(View.GONE);
            emptyContainer.addView(emptyLayout);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The landscape request comes before super.onCreate, so the activity is set to landscape
        // before the base class builds the screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);

        // The insets listener is attached to the same theme_bg root that then gets the themed
        // background.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.theme_bg), new InsetsListener(3));
        WindowHelper.applyLayout(this);
        WindowHelper.applySystemBars(this);

        // Set background ui
        findViewById(R.id.theme_bg).setBackgroundResource((ScreenUtils.themeBackground(this)));

        findViewById(R.id.iv_back_page).setOnClickListener(new ClickHandler(this, 0));
        // TV boxes get no on-screen back icon; the back key is handled in onKeyDown instead.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_back_page).setVisibility(View.GONE);
        }

        page = getIntent().getStringExtra("page");
        progressBar = findViewById(R.id.pb);
        emptyContainer = findViewById(R.id.fl_empty);

        findViewById(R.id.iv_search).setOnClickListener(new ClickHandler(this, 1));

        recyclerView = findViewById(R.id.rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        // The span count of 1 given to the constructor is replaced right away: 6 columns on a TV
        // box and 5 on other devices.
        gridLayoutManager.setSpanCount((DeviceUtils.isTvBox(this) ? 6 : 5));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new ListItemAnimator());

        searchEditText = findViewById(R.id.edt_search);
        searchEditText.setOnEditorActionListener(new EditorActionHandler(this, 7));
        // On a TV box the field takes focus at once, so the remote can start typing without first
        // moving to it.
        if (DeviceUtils.isTvBox(this)) {
            searchEditText.requestFocus();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events are taken: back finishes the activity and home goes through
        // ScreenUtils.goHome, and both return true to consume the key.
        if ( (event.getAction() == KeyEvent.ACTION_DOWN) && ( keyCode == KeyEvent.KEYCODE_BACK) ) {
           finish();
           return true;
        } else if ( (event.getAction() == KeyEvent.ACTION_DOWN) && ( keyCode == KeyEvent.KEYCODE_HOME ) ) {
            ScreenUtils.goHome(this);
            return true;
        }else{
             // Every other key, and the key-up events for back and home, get the default handling.
             return super.onKeyDown(keyCode, event);
        }
    }
}
