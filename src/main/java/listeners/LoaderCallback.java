/*
 * Receives a loaded movie page and hands it, with its status string, to the static
 * MovieActivity.updateMoviesList.
 */
package listeners;

import android.view.View;

import java.util.ArrayList;

import interfaces.ListLoadListener;

import lantevik.streambox.activity.MovieActivity;

import model.VodItem;

/**
 * A page of the movies screen has loaded (mode 26 from the store, 1 from a playlist): it joins the
 * list as updateMoviesList rules, and the footer follows.
 */
public final class LoaderCallback implements ListLoadListener {

    public final MovieActivity activity;
    public final int mode;

    public LoaderCallback(MovieActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onStart() {
        // Marks loading so that ClickListener's next-page button ignores taps during the request.
        activity.loading = true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onEnd(ArrayList itemList, String success) {
        activity.progressBar.setVisibility(View.GONE);
        MovieActivity.updateMoviesList(activity, success, (ArrayList<VodItem>) itemList);
        // Undoes the updateAdapterState(true) call of the next-page button once the page has been
        // merged.
        activity.updateAdapterState(false);
    }
}
