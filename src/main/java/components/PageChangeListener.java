/*
 * Passes each newly selected page position of the Vibe home's pager straight to selectMenuTab, so
 * pages and menu tabs must be numbered the same way.
 */
package components;

import androidx.viewpager.widget.ViewPager;

import lantevik.streambox.activity.ui.VibeUIActivity;

/**
 * The Vibe home's menu highlight follows the page swiped to.
 */
public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    public final VibeUIActivity activity;

    public PageChangeListener(VibeUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectMenuTab(position);
    }
}
