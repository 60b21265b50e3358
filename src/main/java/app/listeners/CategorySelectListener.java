/*
 * On a category tap, stores the position and that category's id on the SeriesActivity, highlights
 * the row, then reloads the series; loadSeries runs last so it sees the new category.
 */
package app.listeners;

import app.ui.listener.SelectHandler;

import lantevik.streambox.activity.SeriesActivity;

/**
 * Mode 2: a category of the series list was picked; its series show.
 */
public final class CategorySelectListener implements SelectHandler {

    public final SeriesActivity activity;
    public final int mode;

    public CategorySelectListener(SeriesActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onSelect(int position) {
        activity.categoryPosition = position;
        // position indexes the adapter's shown list, which may be filtered, so the id is read from
        // that list.
        activity.categoryId = activity.categoryAdapter.shown.get(position).id;
        activity.categoryAdapter.setSelectedPosition(position);
        activity.loadSeries();
    }
}
