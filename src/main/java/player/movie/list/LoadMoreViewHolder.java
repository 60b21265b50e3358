/*
 * Keeps the two text views of a load-more row, the button label and the count, each found by id
 * once per inflated view.
 */
package player.movie.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.diamond.tv.player.R;

public final class LoadMoreViewHolder extends RecyclerView.ViewHolder {

    public final TextView loadMoreButton;
    public final TextView loadMoreCount;

    public LoadMoreViewHolder(View itemView) {
        super(itemView);
        loadMoreButton = itemView.findViewById(R.id.btn_load_more);
        loadMoreCount = itemView.findViewById(R.id.tv_load_more_count);
    }
}
