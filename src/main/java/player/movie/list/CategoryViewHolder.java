/*
 * Caches the category label, catch-up icon and row container of one inflated item view, looking
 * each up once by id so binding code can reach them directly.
 */
package player.movie.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.diamond.tv.player.R;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {

    public final TextView catName;
    public final ImageView catchUpIcon;
    public final RelativeLayout catRoot;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        catName = itemView.findViewById(R.id.tv_cat);
        catchUpIcon = itemView.findViewById(R.id.iv_catch_up);
        catRoot = itemView.findViewById(R.id.rl_cat);
    }
}
