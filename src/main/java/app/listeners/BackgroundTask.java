/*
 * Does one of two jobs, chosen by the constructor used. With an add-stream screen, runTask
 * executes this task: it swaps the add icon for a spinner, inserts the title and url off the main
 * thread, and passes the outcome to AddSingleUrlRunnable as 1 or 0. With a movies fragment,
 * runTask starts a DataDownloadTask instead, which marks the fragment as loading and reloads its
 * data at the end. The task's own execute hooks never run in that case.
 */
package app.listeners;

import android.view.View;

import com.diamond.tv.player.R;

import java.util.ArrayList;

import fragments.MoviesFragment;

import interfaces.ListLoadListener;

import lantevik.streambox.activity.AddSingleURLActivity;
import lantevik.streambox.utils.helper.DatabaseHelper;

import tasks.DataDownloadTask;
import tasks.ExecutorTask;

/**
 * Saves a single stream in the background behind the add button's spinner; when saved the screen
 * switches to the single-stream list, else the add button comes back. Built with the movies page,
 * it downloads the movies again and the page shows them.
 */
public final class BackgroundTask extends ExecutorTask<Boolean> {

    /**
     * Null when built for the fragment; the execute hooks use it directly, which is why runTask
     * calls execute only when fragment is null.
     */
    public final AddSingleURLActivity activity;
    public final String title;
    public final String url;
    public final MoviesFragment fragment;

    public BackgroundTask(AddSingleURLActivity activity, String title, String url) {
        this.activity = activity;
        this.title = title;
        this.url = url;
        this.fragment = null;
    }

    public BackgroundTask(MoviesFragment fragment) {
        this.activity = null;
        this.title = null;
        this.url = null;
        this.fragment = fragment;
    }

    public void runTask() {
        if (fragment == null) {
            execute();
            return;
        }
        new DataDownloadTask(fragment.requireActivity(), new ListLoadListener() {
            @Override
            public void onStart() {
                MoviesFragment.setLoading(fragment, true);
            }

            @Override
            public void onEnd(ArrayList itemList, String success) {
                MoviesFragment.setLoading(fragment, false);
                // The fragment reloads whatever is stored, whatever the success flag says.
                fragment.loadData();
            }
        }, 1).execute();
    }

    @Override
    protected void onPreExecute() {
        activity.findViewById(R.id.iv_add).setVisibility(View.GONE);
        activity.findViewById(R.id.pb_add).setVisibility(View.VISIBLE);
    }

    @Override
    protected Boolean doInBackground() {
        // The helper is opened and closed inside the background call, so no connection outlives
        // the insert.
        DatabaseHelper db = new DatabaseHelper(activity);
        long id = db.addSingleStream(title, url);
        db.close();
        // -1 is the insert's failure result, so any other row id counts as saved.
        return id != -1;
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        // Boolean.TRUE.equals makes a null result count as not saved.
        new AddSingleUrlRunnable(activity, Boolean.TRUE.equals(saved) ? 1 : 0).run();
    }
}
