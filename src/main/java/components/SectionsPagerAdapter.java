/*
 * Builds the Vibe home's three pager fragments: a MoviesFragment first, then a CategoriesFragment
 * for each of the other two, told by a "kind" argument whether to show live or series.
 */
package components;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import fragments.CategoriesFragment;
import fragments.MoviesFragment;

/**
 * The Vibe home's pages: 0 movies, 1 live, 2 series.
 */
public final class SectionsPagerAdapter extends FragmentPagerAdapter {

    public SectionsPagerAdapter(FragmentManager manager) {
        // With this behaviour only the visible page's fragment reaches the resumed state; the
        // off-screen ones stop at started.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new MoviesFragment();
        }
        CategoriesFragment fragment = new CategoriesFragment();
        Bundle arguments = new Bundle();
        // Position 1 gets "live"; position 2, and any other, gets "series".
        arguments.putString("kind", position == 1 ? "live" : "series");
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
