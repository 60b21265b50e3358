/*
 * Maps ExecutorTask's nullable result onto ListLoadListener's list-plus-status form, with onStart
 * on the calling thread.
 */
package tasks;

import java.util.ArrayList;

import interfaces.ListLoadListener;

/**
 * A task whose result is a list: the callback hears its start, then the list and "1", or an empty
 * list and "0" when the task failed.
 */
public abstract class ListTask<L extends ArrayList<?>> extends ExecutorTask<L> {

    public final ListLoadListener callback;

    protected ListTask(ListLoadListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected void onPostExecute(L items) {
        // Success is judged by null alone: a task that returns an empty list still reports "1",
        // which StatusCheckTask relies on.
        callback.onEnd(items == null ? new ArrayList<>() : items, items == null ? "0" : "1");
    }
}
