/*
 * Lists all stored live channels and, for each one, fetches its short guide in the background,
 * rewriting that channel's row once the guide arrives. Each row first shows only the channel name.
 * One EpgLoader per channel captures its row index, and its callback replaces only that row and
 * notifies the shared adapter. channels, rows and the adapter positions stay index-aligned, so a
 * tap hands the same index to OnItemClickListener.
 */
package lantevik.streambox.activity.ui.light.epg;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.nemosofts.BaseActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.diamond.tv.player.R;

import java.util.ArrayList;

import app.ui.listener.SelectHandler;

import interfaces.ListLoadListener;

import item.ItemChannel;
import item.ItemEpg;

import listeners.OnItemClickListener;

import loader.EpgLoader;

import model.ItemSetting;

import player.movie.list.RowAdapter;

import prefs.AppPreferences;

import storage.PrefsStore;

import util.AppConstants;

import window.WindowHelper;

/**
 * The programme guide: every channel with the programme on now and the next one, from the panel's
 * short EPG; a tap plays the channel.
 */
public class EPGActivityV extends BaseActivity implements SelectHandler {

    /**
     * Comes from getLiveByCategory with an empty category; row i of rows belongs to
     * channels.get(i).
     */
    public ArrayList<ItemChannel> channels;
    public final ArrayList<ItemSetting> rows = new ArrayList<>();
    /**
     * Assigned after the loaders are started; the callbacks reach it through this field.
     */
    public RowAdapter adapter;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_simple_list;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        WindowHelper.setupScreen(this, R.string.epg);
        channels = new PrefsStore(this).getLiveByCategory("");
        AppPreferences user = new AppPreferences(this, 2);
        for (int i = 0; i < channels.size(); i++) {
            // The placeholder row is added before its loader starts, so rows already has an entry
            // at row when the callback calls set.
            rows.add(new ItemSetting(channels.get(i).name, R.drawable.ic_live_placeholder));
            // A final copy of i for the anonymous listener, which cannot capture the changing loop
            // variable.
            int row = i;
            new EpgLoader(this, new ListLoadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEnd(ArrayList itemList, String success) {
                    StringBuilder text = new StringBuilder(channels.get(row).name);
                    // Takes at most the first two programmes returned; an empty list leaves the
                    // row as the bare channel name.
                    for (int p = 0; p < Math.min(2, itemList.size()); p++) {
                        ItemEpg programme = (ItemEpg) itemList.get(p);
                        // Characters 11 to 16 of a start in the form "yyyy-MM-dd HH:mm:ss" are
                        // "HH:mm", so a row reads, for example, "News  —  20:00 Headlines · 20:30
                        // Weather".
                        text.append(p == 0 ? "  —  " : " · ").append(programme.start.substring(11, 16)).append(' ').append(programme.title);
                    }
                    rows.set(row, new ItemSetting(text.toString(), R.drawable.ic_live_placeholder));
                    // Only the changed row is redrawn.
                    adapter.notifyItemChanged(row);
                }
            }, AppConstants.getApiRequest("get_short_epg", "stream_id", channels.get(i).streamId, user.getUserName(),
                    user.getPassword())).execute();
        }
        RecyclerView list = findViewById(R.id.rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RowAdapter(rows, this, 0);
        list.setAdapter(adapter);
        findViewById(R.id.tv_empty).setVisibility(channels.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSelect(int position) {
        new OnItemClickListener(this, channels, 2).onSelect(position);
    }
}
