// Stand-in for the maker's UI library item animator factory (androidx.nemosofts.utils.OptimizedItemAnimator), not served.
package androidx.nemosofts.utils;

import androidx.recyclerview.widget.RecyclerView;

import animation.ListItemAnimator;

public final class OptimizedItemAnimator {

    private OptimizedItemAnimator() {
    }

    public static RecyclerView.ItemAnimator create() {
        return new ListItemAnimator();
    }
}
