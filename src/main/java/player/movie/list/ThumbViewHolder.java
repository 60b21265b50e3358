/*
 * Holds the thumbnail image, its container and the row root of one item, each looked up by id once
 * when the holder is created, so binding does not search the view tree again.
 */
package player.movie.list;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.diamond.tv.player.R;

public final class ThumbViewHolder extends RecyclerView.ViewHolder {

    public final ImageView thumb;
    public final View thumbContainer;
    public final View itemRoot;

    public ThumbViewHolder(View itemView) {
        super(itemView);
        thumb = itemView.findViewById(R.id.iv_thumb);
        thumbContainer = itemView.findViewById(R.id.fl_thumb_container);
        itemRoot = itemView.findViewById(R.id.ll_item_root);
    }
}
