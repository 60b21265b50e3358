/*
 * SelectHandler for the category list: on a pick it records position and id on the fragment, moves
 * the adapter's highlight, then reloads the grid.
 */
package fragments;

import app.ui.listener.SelectHandler;

/**
 * Mode 1: a category of the categories page was picked; its channels show.
 */
public final class CategoriesListener implements SelectHandler {

    public final CategoriesFragment fragment;
    public final int mode;

    public CategoriesListener(CategoriesFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onSelect(int position) {
        fragment.categoryPosition = position;
        // Reads the adapter's shown list, so the position must index what is displayed.
        fragment.categoryId = fragment.categoryAdapter.shown.get(position).id;
        fragment.categoryAdapter.setSelectedPosition(position);
        fragment.loadData();
    }
}
