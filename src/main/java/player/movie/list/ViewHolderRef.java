package player.movie.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.diamond.tv.player.R;

import java.util.List;

import holders.GalleryHolder;

import model.ItemSetting;

/**
 * Mode 0: a settings list, one row per ItemSetting; a tap hands the row's position to the
 * gallery holder.
 */
public final class ViewHolderRef extends RecyclerView.Adapter<ViewHolderRef.SettingHolder> {

    public final int mode;
    public final List<ItemSetting> items;
    public final GalleryHolder gallery;

    public ViewHolderRef(List<ItemSetting> items, GalleryHolder gallery, int mode) {
        this.mode = mode;
        this.items = items;
        this.gallery = gallery;
    }

    @NonNull
    @Override
    public SettingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SettingHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SettingHolder holder, int position) {
        ItemSetting item = items.get(position);
        holder.title.setText(item.title);
        holder.icon.setImageResource(item.icon);
        holder.itemView.setOnClickListener(v -> gallery.onSelect(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class SettingHolder extends RecyclerView.ViewHolder {

        public final TextView title;
        public final ImageView icon;

        public SettingHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_setting);
            icon = itemView.findViewById(R.id.iv_setting);
        }
    }
}
