/*
 * Binds the live player's channels to rows inflated from row_live_channel and forwards taps to the
 * PlayerActionListener with the row's current position. The adapter keeps the list passed in
 * rather than copying it, so changes made to that list must be followed by the adapter's notify
 * calls to show. selectedPosition decides which row is drawn as selected.
 */
package ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.diamond.tv.player.R;

import java.util.List;

import item.ItemChannel;

import listeners.PlayerActionListener;

import player.movie.list.LiveChannelViewHolder;

/**
 * The live player's channel list: logo and name, the playing channel highlighted; a tap plays the
 * channel.
 */
public final class LiveChannelAdapter extends RecyclerView.Adapter<LiveChannelViewHolder> {

    public final Activity activity;
    public final List<ItemChannel> channels;
    public final PlayerActionListener listener;
    /**
     * -1 means no row is highlighted. After changing it, both the old and the new row must be
     * rebound for the highlight to move.
     */
    public int selectedPosition = -1;

    public LiveChannelAdapter(Activity activity, List<ItemChannel> channels, PlayerActionListener listener) {
        this.activity = activity;
        this.channels = channels;
        this.listener = listener;
    }

    @NonNull
    @Override
    public LiveChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LiveChannelViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_live_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LiveChannelViewHolder holder, int position) {
        holder.name.setText(channels.get(position).name);
        // Set on every bind because rows are recycled, so a row never keeps another channel's
        // image.
        holder.logo.setImageResource(R.drawable.ic_live_placeholder);
        // Selected state is also reset on every bind for the same recycling reason; liveRoot's
        // selected drawable state shows the highlight.
        holder.liveRoot.setSelected(position == selectedPosition);
        // The position is read at tap time, because the bound position can be stale after inserts
        // or removals. It can be RecyclerView.NO_POSITION (-1) while a change is pending.
        holder.itemView.setOnClickListener(v -> listener.onChannelClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }
}
