/*
 * Wraps an item view with two public slots, root and image. The constructor leaves both null, so
 * code must assign them before reading them.
 */
package player.movie.list;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.nemosofts.material.ImageViewRound;
import androidx.recyclerview.widget.RecyclerView;

public final class RoundImageViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout root;
    public ImageViewRound image;

    public RoundImageViewHolder(View itemView) {
        super(itemView);
    }
}
