/*
 * One adapter serves three screens, picked by mode when it is built. The items list must hold
 * ItemSetting for mode 0 and GalleryActivity.Item for modes 1 and 2, because binds cast without
 * checking. The gallery modes build each image address from a fixed w300 image base plus the
 * item's path and load it through ImageLoader. Taps go to WallpaperClickListener in modes 0 and 1,
 * and straight to the gallery's grid in mode 2.
 */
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

import app.ui.listener.SelectHandler;
import app.ui.listener.WallpaperClickListener;

import holders.RowSelectHandler;

import image.ImageLoader;

import lantevik.streambox.activity.GalleryActivity;

import model.ItemSetting;

/**
 * Mode 0: a list of rows, one per ItemSetting; a tap hands the row's position to the select handler. Mode 1: a gallery of backdrops (GalleryActivity.Item) as rounded images; a tap opens one
 * full screen. Mode 2: the same backdrops as a strip of thumbnails; a tap brings the grid to it.
 */
public final class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fixed for the adapter's life, so every row uses the same holder type and no view types are
     * needed.
     */
    public final int mode;
    public final List<?> items;
    public final SelectHandler selectHandler;

    public RowAdapter(List<?> items, SelectHandler selectHandler, int mode) {
        this.mode = mode;
        this.items = items;
        this.selectHandler = selectHandler;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (mode == 2) {
            return new ThumbViewHolder(inflater.inflate(R.layout.row_thumb, parent, false));
        }
        if (mode == 1) {
            View view = inflater.inflate(R.layout.row_gallery, parent, false);
            RoundImageViewHolder holder = new RoundImageViewHolder(view);
            // The round holder's root and image are assigned here after it is constructed, and the
            // bind reads both.
            holder.root = view.findViewById(R.id.rl_gallery);
            holder.image = view.findViewById(R.id.iv_gallery);
            return holder;
        }
        return new SettingHolder(inflater.inflate(R.layout.row_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (mode > 0) {
            // Only the path comes from the item: a path of "/abc.jpg" gives the w300 base followed
            // by "/abc.jpg".
            String url = "https://image.tmdb.org/t/p/w300" + ((GalleryActivity.Item) items.get(position)).path;
            if (mode == 2) {
                ThumbViewHolder thumb = (ThumbViewHolder) holder;
                ImageLoader.get().load(url).into(thumb.thumb);
                // In mode 2 the select handler must be a RowSelectHandler whose activity is the
                // GalleryActivity that owns the grid, and the tap scrolls that grid to the same
                // index.
                thumb.itemRoot.setOnClickListener(v -> ((GalleryActivity) ((RowSelectHandler) selectHandler).activity).grid.scrollToPosition(holder.getAdapterPosition()));
                return;
            }
            RoundImageViewHolder image = (RoundImageViewHolder) holder;
            ImageLoader.get().load(url).into(image.image);
            // The listener gets this adapter and the holder, not a position.
            image.root.setOnClickListener(new WallpaperClickListener(1, this, image));
            return;
        }
        ItemSetting item = (ItemSetting) items.get(position);
        SettingHolder row = (SettingHolder) holder;
        row.title.setText(item.title);
        row.icon.setImageResource(item.icon);
        // The position is captured at bind time in an ItemPosition, so a row that moves without a
        // rebind reports its old index.
        holder.itemView.setOnClickListener(new WallpaperClickListener(0, selectHandler, new ItemPosition(position)));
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
