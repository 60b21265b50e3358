/*
 * Counts the stored live, movie and series streams in doInBackground and writes the three totals
 * to the home's views in onPostExecute, both through HomeLoad's helpers. The work is the same for
 * every mode.
 */
package components;

import android.app.Activity;

import storage.PrefsStore;

import tasks.ExecutorTask;

/**
 * Counts the stored catalogue and shows the live, movies and series totals on a home (mode 6 the
 * VUI home; the other homes' tasks extend it).
 */
public class ActivityTask extends ExecutorTask<int[]> {

    public final Activity activity;
    public final int mode;

    public ActivityTask(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected int[] doInBackground() {
        return HomeLoad.storedTotals(new PrefsStore(activity));
    }

    @Override
    protected void onPostExecute(int[] totals) {
        HomeLoad.showTotals(activity, totals);
    }
}
