/*
 * Holds the logo, name, guide area and root view of one live channel row, each found by id once
 * when the holder is built so later binds reuse them.
 */
package player.movie.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.diamond.tv.player.R;

public final class LiveChannelViewHolder extends RecyclerView.ViewHolder {

    public final ImageView logo;
    public final TextView name;
    public final RelativeLayout epgLayout;
    /**
     * Typed as a plain View, so callers get only View methods on it without a cast.
     */
    public final View liveRoot;

    public LiveChannelViewHolder(View itemView) {
        super(itemView);
        logo = itemView.findViewById(R.id.iv_live_logo);
        name = itemView.findViewById(R.id.tv_live_name);
        epgLayout = itemView.findViewById(R.id.rl_epg_live);
        liveRoot = itemView.findViewById(R.id.vw_live);
    }
}
