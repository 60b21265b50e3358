/*
 * Runs one action per tap on the series details screen, chosen by the mode fixed at construction.
 * The favourite toggle reads and writes the "fav_series" table keyed by the series id, then makes
 * the heart icon and a toast match the new state. The season picker reuses the app's single shared
 * dialog. It lists an "all" row and then one row per entry of the activity's season list. A tapped
 * row stores its id on the activity and rebuilds the episode list.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.nemosofts.material.Toasty;

import com.diamond.tv.player.R;

import app.ui.listener.IndexedClickListener;
import app.ui.listener.ReloadClickListener;
import app.ui.listener.SharedState;

import config.AppConfig;

import lantevik.streambox.activity.DetailsSeriesActivity;
import lantevik.streambox.activity.DialogActivity;

import model.VodItem;

/**
 * Buttons of the series details. 0 adds or removes the favourite, 1 opens the trailer dialog, 2
 * picks the season the episode list shows (or all), 3 closes the screen.
 */
public final class SeriesClickListener implements View.OnClickListener {

    public final DetailsSeriesActivity activity;
    public final int mode;

    public SeriesClickListener(DetailsSeriesActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        DetailsSeriesActivity a = activity;
        switch (mode) {
            case 0:
                // The stored table decides which way the toggle goes, not the icon, so one tap
                // always makes the icon agree with the database.
                if (a.dbHelper.isInTable("fav_series", a.seriesId)) {
                    a.dbHelper.removeFromTable("fav_series", a.seriesId);
                    a.favIcon.setImageResource(R.drawable.ic_favorite_border);
                    Toasty.makeText(a, a.getString(R.string.fav_remove_success), 0);
                } else {
                    // The stored item carries the name, id, cover and rating; its two trailing
                    // text fields are left empty.
                    a.dbHelper.addToTable("fav_series", new VodItem(a.seriesName, a.seriesId, a.seriesCover, a.seriesRating,
                            "", ""), 0);
                    a.favIcon.setImageResource(R.drawable.ic_favorite);
                    Toasty.makeText(a, a.getString(R.string.fav_success), 0);
                }
                break;
            case 1:
                // The trailer goes through the static AppConfig.trailerUrl, so it must be set
                // before DialogActivity starts; only the title travels as an extra.
                AppConfig.trailerUrl = a.trailerUrl;
                a.startActivity(new Intent(a, DialogActivity.class).putExtra("title", a.seriesName));
                break;
            case 2:
                showSeasons(a);
                break;
            // Mode 3, and any other value not listed, closes the screen.
            default:
                a.finish();
                break;
        }
    }

    private static void showSeasons(DetailsSeriesActivity a) {
        // Whatever dialog is already showing is dismissed first, so the picker replaces it instead
        // of stacking on top.
        SharedState.dismissDialog();
        SharedState.dialog = new Dialog(a);
        SharedState.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        SharedState.dialog.setContentView(R.layout.dialog_users);
        ((TextView) SharedState.dialog.findViewById(R.id.tv_users_title)).setText(R.string.seasons);
        SharedState.dialog.findViewById(R.id.tv_users_empty).setVisibility(View.GONE);
        ViewGroup list = SharedState.dialog.findViewById(R.id.ll_users);
        // The "0" row always comes first and stands for all seasons.
        addSeason(a, list, "0", a.getString(R.string.all_seasons));
        for (Object season : a.seasonList) {
            // Each season entry is cast to String and used both as the row's id and in its label;
            // a non-String entry throws ClassCastException.
            addSeason(a, list, (String) season, a.getString(R.string.season, season));
        }
        SharedState.dialog.findViewById(R.id.tv_users_cancel).setOnClickListener(new IndexedClickListener(5));
        SharedState.dialog.show();
    }

    private static void addSeason(DetailsSeriesActivity a, ViewGroup list, String seasonId, String label) {
        TextView row = (TextView) LayoutInflater.from(a).inflate(R.layout.row_user, list, false);
        row.setText(label);
        // Only the row whose id equals the current selection is marked, so reopening the picker
        // shows the active choice.
        row.setSelected(seasonId.equals(a.selectedSeasonId));
        // The id is stored before refreshEpisodeList runs, so anything that reads selectedSeasonId
        // during the refresh already sees the new value.
        row.setOnClickListener(new ReloadClickListener(() -> {
            a.selectedSeasonId = seasonId;
            a.refreshEpisodeList();
        }, 0));
        list.addView(row);
    }
}
