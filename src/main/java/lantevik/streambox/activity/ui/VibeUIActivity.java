/*
 * Runs a landscape home screen where three menu icons drive a ViewPager: movies is page 0, live is
 * page 1 and series is page 2. The highlighted icon is tracked only through background drawables,
 * which each click handler and selectMenuTab rewrite for all three icons. On creation,
 * downloadCatalogue consumes the static AppConfig update flags and starts a download for each
 * flagged or never-downloaded kind. Every successful download makes the fragments that have a view
 * reload their data.
 */
package lantevik.streambox.activity.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import app.ui.listener.BackPressCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.IconView;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.viewpager.widget.ViewPager;

import util.ScreenUtils;
import com.diamond.tv.player.R;

import components.PageChangeListener;
import components.SectionsPagerAdapter;

import config.AppConfig;

import fragments.CategoriesFragment;
import fragments.MoviesFragment;

import interfaces.ListLoadListener;

import java.util.ArrayList;

import prefs.AppPreferences;

import push.NotificationPermission;
import push.PermissionContinuation;

import tasks.DataDownloadTask;

import window.WindowHelper;

import util.AppConstants;

public class VibeUIActivity extends BaseActivity {

    public IconView menuLiveIcon;
    public IconView menuSeriesIcon;
    public IconView menuMoviesIcon;
    public ViewPager viewPager;
    public static final int placeholder = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_themes_vibe_ui;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.theme_bg), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        WindowHelper.applyLayout(this);
        WindowHelper.applySystemBars(this);
        findViewById(R.id.theme_bg).setBackgroundResource(ScreenUtils.themeBackground(this));

        AppConstants.updateWifiIcon(findViewById(R.id.iv_wifi), this);
        menuMoviesIcon = findViewById(R.id.btn_menu_movies);
        menuLiveIcon = findViewById(R.id.btn_menu_live);
        menuSeriesIcon = findViewById(R.id.btn_menu_series);
        viewPager = findViewById(R.id.container);
        // Keeping up to four pages on each side alive lets all three pages keep their views.
        // reloadPages skips any page whose view is null.
        viewPager.setOffscreenPageLimit(4);
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mSectionsPagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        // Page 0 is the pager's initial item, so the movies icon is highlighted to match.
        selectMenuTab(0);
        // This runs on every creation, including after recreate(). Kinds whose date is still empty
        // are downloaded again.
        downloadCatalogue();

        // Each handler clears the other two highlights itself and then switches the pager,
        // mirroring selectMenuTab for the matching index.
        menuMoviesIcon.setOnClickListener(view -> {
            menuMoviesIcon.setBackgroundResource(R.drawable.focused_menu_active);
            menuLiveIcon.setBackgroundResource(R.drawable.focused_menu);
            menuSeriesIcon.setBackgroundResource(R.drawable.focused_menu);
            viewPager.setCurrentItem(0);
        });

        menuLiveIcon.setOnClickListener(view -> {
            menuMoviesIcon.setBackgroundResource(R.drawable.focused_menu);
            menuLiveIcon.setBackgroundResource(R.drawable.focused_menu_active);
            menuSeriesIcon.setBackgroundResource(R.drawable.focused_menu);
            viewPager.setCurrentItem(1);
        });

        menuSeriesIcon.setOnClickListener(view -> {
            menuMoviesIcon.setBackgroundResource(R.drawable.focused_menu);
            menuLiveIcon.setBackgroundResource(R.drawable.focused_menu);
            menuSeriesIcon.setBackgroundResource(R.drawable.focused_menu_active);
            viewPager.setCurrentItem(2);
        });

        findViewById(R.id.iv_profile).setOnClickListener(v -> startActivity(new Intent(VibeUIActivity.this, ProfileActivity.class)));
        // A new bottom sheet is created on every tap and shown under NCFunction.TAG.
        findViewById(R.id.iv_notifications).setOnClickListener(view -> {
            //Create Bottom Sheet Instance
            NCFunction nc = new NCFunction();
            //Displays the Bottom Sheet
            nc.show(VibeUIActivity.this.getSupportFragmentManager(), NCFunction.TAG);
        });

        NotificationPermission.getInstance().requestPermission(false, new PermissionContinuation());
        OnBackPressedCallback callback = new BackPressCallback(VibeUIActivity.this, 1);
        getOnBackPressedDispatcher().addCallback(this /* lifecycle owner */, callback);
        if (DeviceUtils.isTvBox(VibeUIActivity.this)) findViewById(R.id.btn_menu_movies).requestFocus();
    }

    /**
     * Takes the sign-in's update requests (live, series) as the other homes do: those kinds, and any
     * kind never downloaded, download now, and each finished download shows on the pages.
     */
    public final void downloadCatalogue() {
        // Indexed by kind: 0 is live, 1 has no flag, 2 is series. Both flags are cleared
        // immediately so they act once. For example, with autoUpdateLive set to "1", an empty
        // stored date for kind 1 and a stored date for kind 2, kinds 0 and 1 download and kind 2
        // does not.
        boolean[] update = {AppConfig.autoUpdateLive.equals("1"), false, AppConfig.autoUpdateSeries.equals("1")};
        AppConfig.autoUpdateLive = "0";
        AppConfig.autoUpdateSeries = "0";
        AppPreferences prefs = new AppPreferences(this, 2);
        // This one listener is shared by every download started below, so each task that finishes
        // successfully reloads the pages again.
        ListLoadListener reloadPages = new ListLoadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(ArrayList itemList, String success) {
                for (Fragment page : getSupportFragmentManager().getFragments()) {
                    // A result other than "1" skips every page, so a failed download reloads
                    // nothing. Pages without a view are skipped because they have nothing to fill
                    // yet.
                    if (!success.equals("1") || page.getView() == null) {
                        continue;
                    }
                    if (page instanceof MoviesFragment) {
                        ((MoviesFragment) page).loadData();
                    } else if (page instanceof CategoriesFragment) {
                        ((CategoriesFragment) page).loadCategories();
                    }
                }
            }
        };
        // The loop may start zero to three downloads in parallel, one per kind that is flagged or
        // has no stored date.
        for (int kind = 0; kind < 3; kind++) {
            if (update[kind] || prefs.getString(DataDownloadTask.DATE_KEYS[kind]).isEmpty()) {
                new DataDownloadTask(this, reloadPages, kind).execute();
            }
        }
    }

    @Override
    public final void onResume() {
        // The flag is cleared before recreate() so the new instance does not loop.
        if (Boolean.TRUE.equals(AppConfig.recreateActivity)) {
            AppConfig.recreateActivity = Boolean.FALSE;
            recreate();
        }
        super.onResume();
    }

    /**
     * All three icons are reset before the chosen one is highlighted, so an id outside 0–2 leaves
     * none active.
     */
    public final void selectMenuTab(int id) {
        menuMoviesIcon.setBackgroundResource(R.drawable.focused_menu);
        menuLiveIcon.setBackgroundResource(R.drawable.focused_menu);
        menuSeriesIcon.setBackgroundResource(R.drawable.focused_menu);
        switch (id) {
            case 0 -> menuMoviesIcon.setBackgroundResource(R.drawable.focused_menu_active);
            case 1 -> menuLiveIcon.setBackgroundResource(R.drawable.focused_menu_active);
            case 2 -> menuSeriesIcon.setBackgroundResource(R.drawable.focused_menu_active);
            default -> {
            }
        }
    }
}
