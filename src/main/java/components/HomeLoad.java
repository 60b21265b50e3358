/*
 * Base load listener; each home subclass picks a kind and says how a fresh date is shown. For
 * kinds 0 to 2, onStart shows that kind's progress bar, and onEnd hides it whatever the outcome.
 * After that, onEnd either passes the matching date key to downloaded or shows a server error
 * toast. Kind -1 has no bar: nothing happens on start, and only a success starts an ActivityTask
 * that recounts and shows the totals.
 */
package components;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.nemosofts.material.Toasty;

import com.diamond.tv.player.R;

import java.util.ArrayList;

import interfaces.ListLoadListener;

import storage.PrefsStore;

import tasks.DataDownloadTask;

/**
 * A home's load, whichever home: the account check (kind -1), which shows the stored totals as the
 * date updates do, or the download of one kind (0 live, 1 movies, 2 series), whose bar shows while
 * it runs; a finished download hands on its date key, a failed one shows the server error.
 */
public abstract class HomeLoad implements ListLoadListener {

    /**
     * Indexed by kind, the same index used with DataDownloadTask.DATE_KEYS; a kind outside 0 to 2
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] BARS = {R.id.pb_live_tv, R.id.pb_movie, R.id.pb_serials};

    public final Activity home;
    public final int kind;

    protected HomeLoad(Activity home, int kind) {
        this.home = home;
        this.kind = kind;
    }

    /** The home shows the new date of this kind. */
    protected abstract void downloaded(String dateKey);

    @Override
    public void onStart() {
        if (kind >= 0) {
            started(home, kind);
        }
    }

    @Override
    public void onEnd(ArrayList itemList, String success) {
        // A failed account check does nothing here, not even a message.
        if (kind < 0) {
            if (success.equals("1")) {
                new ActivityTask(home, 0).execute();
            }
            return;
        }
        home.findViewById(BARS[kind]).setVisibility(View.GONE);
        if (success.equals("1")) {
            downloaded(DataDownloadTask.DATE_KEYS[kind]);
        } else {
            Toasty.makeText(home, true, home.getString(R.string.err_server_not_connected), 0);
        }
    }

    /** A home's download of one kind is starting: its bar shows. */
    public static void started(Activity home, int kind) {
        home.findViewById(BARS[kind]).setVisibility(View.VISIBLE);
    }

    public static int[] storedTotals(PrefsStore store) {
        // The order live, movie, series is the order in which showTotals reads indexes 0, 1 and 2.
        return new int[]{store.getStreams("live", "").size(), store.getStreams("movie", "").size(), store.getStreams("series", "").size()};
    }

    public static void showTotals(Activity home, int[] totals) {
        ((TextView) home.findViewById(R.id.tv_total_live)).setText(String.valueOf(totals[0]));
        ((TextView) home.findViewById(R.id.tv_total_movies)).setText(String.valueOf(totals[1]));
        ((TextView) home.findViewById(R.id.tv_total_serials)).setText(String.valueOf(totals[2]));
    }
}
