/*
 * Looks up a card row's views once, when the holder is made, and forces the card and its poster to
 * the width and height the adapter passes in, so every card in a grid has the same size whatever
 * the image.
 */
package player.movie.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.diamond.tv.player.R;

/**
 * Holder of the smaller card modes (2 and 3): the card and its poster take the given size.
 */
public final class ChannelCardViewHolder extends RecyclerView.ViewHolder {

    public final View card;
    public final ImageView poster;
    public final LinearLayout starLayout;
    public final TextView rating;
    public final TextView title;

    public ChannelCardViewHolder(View itemView, int width, int height) {
        super(itemView);
        card = itemView.findViewById(R.id.fd_movie_card);
        poster = itemView.findViewById(R.id.iv_movie);
        starLayout = itemView.findViewById(R.id.ll_card_star);
        rating = itemView.findViewById(R.id.tv_movie_rating);
        title = itemView.findViewById(R.id.tv_movie_title);
        // Both views get RelativeLayout params, so they are expected to sit inside RelativeLayouts
        // in the row layout. The size is fixed here once, not again on each bind.
        card.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        poster.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
    }
}
