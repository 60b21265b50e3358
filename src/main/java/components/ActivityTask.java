package components;



import lantevik.streambox.activity.ui.VUIActivity;

import storage.PrefsStore;

import tasks.ExecutorTask;

/**
 * Mode 6: counts the stored catalogue and shows the live, movies and series totals on the home.
 */
public final class ActivityTask extends ExecutorTask<int[]> {

    public final VUIActivity activity;
    public final int mode;

    public ActivityTask(VUIActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected int[] doInBackground() {
        return LoadCallback.storedTotals(new PrefsStore(activity));
    }

    @Override
    protected void onPostExecute(int[] totals) {
        LoadCallback.showTotals(activity, totals);
    }
}
