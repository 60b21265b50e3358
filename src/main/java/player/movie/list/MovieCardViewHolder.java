/*
 * Caches the parts of one poster card: the clickable card, the rounded poster, the star block with
 * its rating text and the title. MovieListAdapter resizes the card and poster and fills in the
 * rest on every bind.
 */
package player.movie.list;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.nemosofts.material.ImageViewRound;
import androidx.recyclerview.widget.RecyclerView;

import com.diamond.tv.player.R;

public final class MovieCardViewHolder extends RecyclerView.ViewHolder {

    public final View card;
    public final ImageViewRound poster;
    public final LinearLayout starLayout;
    public final TextView rating;
    public final TextView title;

    public MovieCardViewHolder(@NonNull View itemView) {
        super(itemView);
        card = itemView.findViewById(R.id.fd_movie_card);
        poster = itemView.findViewById(R.id.iv_movie);
        starLayout = itemView.findViewById(R.id.ll_card_star);
        rating = itemView.findViewById(R.id.tv_movie_rating);
        title = itemView.findViewById(R.id.tv_movie_title);
    }
}
