package player.movie.list;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.nemosofts.material.ImageViewRound;

import e5.g1_2;

/**
 * Unlike the other holders, its fields are not final and are not set here.
 */
public final class RoundImageViewHolder extends g1_2 {

    /**
     * Null until a caller assigns them.
     */
    public RelativeLayout root;
    public ImageViewRound image;

    public RoundImageViewHolder(View itemView) {
        super(itemView);
    }
}
