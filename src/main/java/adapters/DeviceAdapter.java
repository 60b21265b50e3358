/*
 * Shows one row_user TextView per ContentValues row and passes a tapped row's current adapter
 * position to the SelectHandler given at construction.
 */
package adapters;

import android.app.Activity;
import android.content.ContentValues;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.diamond.tv.player.R;

import java.util.List;

import app.ui.listener.SelectHandler;

/**
 * The users the panel links to this device, by name and username; a tap reports the position.
 */
public final class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Activity activity;
    public final List<ContentValues> devices;
    public final SelectHandler listener;
    public final int mode;

    public DeviceAdapter(Activity activity, List<ContentValues> devices, SelectHandler listener, int mode) {
        this.activity = activity;
        this.devices = devices;
        this.listener = listener;
        this.mode = mode;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the
        // inflated row's root must be the TextView that binding casts itemView to.
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_user, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // For example any_name "Living room" and user_name "tv1" show "Living room (tv1)"; a
        // missing key is printed as null.
        ContentValues user = devices.get(position);
        ((TextView) holder.itemView).setText(user.getAsString("any_name") + " (" + user.getAsString("user_name") + ")");
        // The position is read when the tap happens rather than captured from position, so it
        // stays right after rows are inserted or removed.
        holder.itemView.setOnClickListener(v -> listener.onSelect(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }
}
