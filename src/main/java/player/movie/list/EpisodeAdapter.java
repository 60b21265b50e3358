package player.movie.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.diamond.tv.player.R;

import java.util.List;

import app.listeners.PlayerControllerListener;

import model.Episode;

/**
 * The episodes of a series, the selected one highlighted; a tap reports the episode's position.
 */
public final class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.EpisodeHolder> {

    public final Activity activity;
    public final List<Episode> episodes;
    public final PlayerControllerListener listener;
    public int selectedPosition = -1;

    public EpisodeAdapter(Activity activity, List<Episode> episodes, PlayerControllerListener listener) {
        this.activity = activity;
        this.episodes = episodes;
        this.listener = listener;
    }

    @NonNull
    @Override
    public EpisodeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EpisodeHolder(LayoutInflater.from(activity).inflate(R.layout.row_episode, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EpisodeHolder holder, int position) {
        holder.title.setText(episodes.get(position).title);
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> listener.onEpisodeClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    public static final class EpisodeHolder extends RecyclerView.ViewHolder {

        public final TextView title;

        public EpisodeHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_episode_title);
        }
    }
}
