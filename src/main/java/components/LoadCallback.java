package components;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.nemosofts.material.Toasty;

import com.diamond.tv.player.R;

import java.util.ArrayList;

import interfaces.ListLoadListener;

import lantevik.streambox.activity.ui.VUIActivity;

import storage.PrefsStore;

/**
 * The VUI home's loads. Mode 0: the panel's totals of live, movies and series. Mode 1: the movies
 * download: its bar shows while it runs, then the date and totals update and the overlay goes, or
 * the server error shows.
 */
public final class LoadCallback implements ListLoadListener {

    static final int[] BARS = {R.id.pb_live_tv, R.id.pb_movie, R.id.pb_serials};
    static final String[] DATES = {"date_tv", "date_movies", "date_series"};

    public final VUIActivity activity;
    public final int mode;

    public LoadCallback(VUIActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onStart() {
        if (mode != 0) {
            started(activity, 1);
        }
    }

    @Override
    public void onEnd(ArrayList itemList, String success) {
        if (mode == 0) {
            if (success.equals("1")) {
                showTotals(activity, new int[]{(Integer) itemList.get(0), (Integer) itemList.get(1), (Integer) itemList.get(2)});
            }
            return;
        }
        ended(activity, 1, success);
        if (success.equals("1")) {
            activity.updateDateViews(Boolean.FALSE, DATES[1], Boolean.TRUE);
        }
    }

    /** A home's download of one kind (0 live, 1 movies, 2 series) has started: its bar shows. */
    public static void started(Activity home, int kind) {
        home.findViewById(BARS[kind]).setVisibility(View.VISIBLE);
    }

    /** A home's download of one kind has ended: its bar goes; a failure shows the server error. */
    public static void ended(Activity home, int kind, String success) {
        home.findViewById(BARS[kind]).setVisibility(View.GONE);
        if (!success.equals("1")) {
            Toasty.makeText(home, true, home.getString(R.string.err_server_not_connected), 0);
        }
    }

    public static int[] storedTotals(PrefsStore store) {
        return new int[]{store.getStreams("live", "").size(), store.getStreams("movie", "").size(), store.getStreams("series", "").size()};
    }

    public static void showTotals(Activity home, int[] totals) {
        ((TextView) home.findViewById(R.id.tv_total_live)).setText(String.valueOf(totals[0]));
        ((TextView) home.findViewById(R.id.tv_total_movies)).setText(String.valueOf(totals[1]));
        ((TextView) home.findViewById(R.id.tv_total_serials)).setText(String.valueOf(totals[2]));
    }
}
