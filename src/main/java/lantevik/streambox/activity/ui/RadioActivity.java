/*
 * Reads the stored live streams, keeps those whose stream_type is radio_streams, and shows their
 * names in a single-column list. radios and the row list are filled in the same loop, so a tapped
 * row's position is also the index of its channel in radios, and onSelect hands that index to
 * OnItemClickListener.
 */
package lantevik.streambox.activity.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.nemosofts.BaseActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.diamond.tv.player.R;

import org.json.JSONObject;

import java.util.ArrayList;

import app.ui.listener.SelectHandler;

import item.ItemChannel;

import listeners.OnItemClickListener;

import model.ItemSetting;

import player.movie.list.RowAdapter;

import storage.PrefsStore;

import window.WindowHelper;

/**
 * Radio: the stored radio channels; a tap plays one.
 */
public class RadioActivity extends BaseActivity implements SelectHandler {

    /**
     * Index-aligned with the adapter's rows and filled once, in onCreate.
     */
    public final ArrayList<ItemChannel> radios = new ArrayList<>();

    @Override
    public final int getLayoutId() {
        return R.layout.activity_simple_list;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        WindowHelper.setupScreen(this, R.string.radio);
        ArrayList<ItemSetting> rows = new ArrayList<>();
        // An item of any other stream_type is skipped for both lists at once, which keeps the two
        // aligned.
        for (JSONObject item : new PrefsStore(this).getStreams("live", "")) {
            if ("radio_streams".equals(item.optString("stream_type"))) {
                radios.add(new ItemChannel(item.optString("name"), item.optString("stream_id"), item.optString("stream_icon"),
                        item.optString("category_id"), false));
                rows.add(new ItemSetting(item.optString("name"), R.drawable.ic_play));
            }
        }
        RecyclerView list = findViewById(R.id.rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RowAdapter(rows, this, 0));
        // The empty message shows only when no stored stream is a radio stream.
        findViewById(R.id.tv_empty).setVisibility(radios.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSelect(int position) {
        // A new listener is made for each tap and given the whole radios list and the tapped
        // index.
        new OnItemClickListener(this, radios, 2).onSelect(position);
    }
}
