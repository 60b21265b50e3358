/*
 * Shows a series' episodes and reports taps back through SelectHandler with the position read at
 * tap time. The highlighted row follows selectedPosition, which the owner sets before notifying.
 * With downloads on, each bind first looks for a running DownloadTask with the episode's id in the
 * list last passed to setDownloadList. Only when none is running does it ask the database whether
 * the file is already stored.
 */
package player.movie.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.diamond.tv.player.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.listener.SelectHandler;

import app.listeners.ActionCallback;

import lantevik.streambox.utils.helper.DatabaseHelper;

import model.Episode;

import util.AppConstants;

import tasks.DownloadTask;

/**
 * The episodes of a series, the selected one highlighted; a tap reports the episode's position. On
 * the series details, where downloads are allowed, each row also has its download icon and shows
 * its progress, then "downloaded".
 */
public final class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.EpisodeHolder> {

    public final Activity activity;
    public final List<Episode> episodes;
    public final SelectHandler listener;
    public final boolean downloadEnabled;
    /**
     * -1 means no row is highlighted.
     */
    public int selectedPosition = -1;
    /**
     * Starts empty, so binds before the first setDownloadList show no progress. The list is kept
     * by reference, not copied.
     */
    private List<DownloadTask> downloads = new ArrayList<>();

    public EpisodeAdapter(Activity activity, List<Episode> episodes, SelectHandler listener) {
        this(activity, episodes, "", false, listener);
    }

    public EpisodeAdapter(Activity activity, List<Episode> episodes, String cover, boolean downloadEnabled,
                          SelectHandler listener) {
        this.activity = activity;
        this.episodes = episodes;
        this.downloadEnabled = downloadEnabled;
        this.listener = listener;
    }

    /**
     * The adapter does not notify itself here, so the owner has to call notifyDataSetChanged
     * afterwards for rows to change.
     */
    public void setDownloadList(List<DownloadTask> downloads) {
        this.downloads = downloads;
    }

    @NonNull
    @Override
    public EpisodeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EpisodeHolder(LayoutInflater.from(activity).inflate(R.layout.row_episode, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EpisodeHolder holder, int position) {
        Episode episode = episodes.get(position);
        holder.title.setText(episode.title);
        holder.itemView.setSelected(position == selectedPosition);
        // The position is read when the row is tapped, not when it was bound, so it stays right
        // after rows move without a rebind.
        holder.itemView.setOnClickListener(v -> listener.onSelect(holder.getAdapterPosition()));
        holder.download.setVisibility(downloadEnabled ? View.VISIBLE : View.GONE);
        // Rows are recycled, so the status and download icon are reset on every bind before the
        // code decides what to show.
        holder.status.setVisibility(View.GONE);
        if (!downloadEnabled) {
            return;
        }
        // Whenever downloads are enabled the listener must also be an ActionCallback, or this cast
        // fails on tap.
        holder.download.setOnClickListener(v -> ((ActionCallback) listener).onDownload(holder.getAdapterPosition()));
        for (DownloadTask task : downloads) {
            if (task.streamId.equals(episode.id)) {
                // Progress is clamped to 0–100 for display, so 130 shows as 100 and -1 shows as 0.
                holder.status.setText(activity.getString(R.string.percent, Math.max(0, Math.min(100, task.progress))));
                holder.status.setVisibility(View.VISIBLE);
                // A running download wins over the database check, and its download icon stays
                // visible.
                return;
            }
        }
        // A helper is opened for each bind and closed right after the one check.
        DatabaseHelper db = new DatabaseHelper(activity);
        if (db.checkDownload("download_episode", episode.id, AppConstants.toFileName(episode.containerExtension))) {
            holder.status.setText(R.string.downloaded);
            holder.status.setVisibility(View.VISIBLE);
            // A stored episode hides its download icon, so the row offers no second download.
            holder.download.setVisibility(View.GONE);
        }
        db.close();
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    public static final class EpisodeHolder extends RecyclerView.ViewHolder {

        public final TextView title;
        public final TextView status;
        public final ImageView download;

        public EpisodeHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_episode_title);
            status = itemView.findViewById(R.id.tv_episode_status);
            download = itemView.findViewById(R.id.iv_episode_download);
        }
    }
}
