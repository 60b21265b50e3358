/*
 * Lists the stored live channels that have an archive. For a tapped channel it fetches the guide
 * table and lists the archived programmes that have already ended, and a tapped programme opens
 * ExoPlayerActivity with a timeshift URL. The field channel switches the screen between these two
 * states: onSelect and onBackPressed both branch on it, and the RecyclerView's adapter is swapped
 * instead of opening a new screen. programmes and the programme rows are filled in the same loop,
 * so a row position indexes programmes.
 */
package lantevik.streambox.activity.ui.vibe.catchup;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.nemosofts.BaseActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.diamond.tv.player.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import app.ui.listener.SelectHandler;

import interfaces.ListLoadListener;

import item.ItemChannel;
import item.ItemEpg;

import lantevik.streambox.activity.ExoPlayerActivity;

import loader.EpgLoader;

import model.ItemSetting;

import player.movie.list.RowAdapter;

import prefs.AppPreferences;

import storage.PrefsStore;

import util.AppConstants;

import window.WindowHelper;

/**
 * Catch-up: the channels that keep an archive; a tap lists the channel's programmes that have ended
 * within its archive, and a programme plays from the archive in the VOD player. Back from the
 * programmes shows the channels again.
 */
public class CatchupActivityV extends BaseActivity implements SelectHandler {

    /**
     * channels and channelRows are index-aligned and kept for the whole life of the screen, so
     * back can show them again without reloading.
     */
    public final ArrayList<ItemChannel> channels = new ArrayList<>();
    /**
     * Filled when a channel's guide arrives and cleared on back.
     */
    public final ArrayList<ItemEpg> programmes = new ArrayList<>();
    public final ArrayList<ItemSetting> channelRows = new ArrayList<>();
    /** The channel whose programmes show; null while the channels show. */
    public ItemChannel channel;
    /**
     * Supplies the username, password and server address for both the guide request and the
     * archive URL.
     */
    public AppPreferences user;
    public RecyclerView list;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_simple_list;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        WindowHelper.setupScreen(this, R.string.catch_up);
        user = new AppPreferences(this, 2);
        for (ItemChannel item : new PrefsStore(this).getLiveByCategory("")) {
            if (item.tvArchive) {
                channels.add(item);
                channelRows.add(new ItemSetting(item.name, R.drawable.ic_live_placeholder));
            }
        }
        list = findViewById(R.id.rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RowAdapter(channelRows, this, 0));
        findViewById(R.id.tv_empty).setVisibility(channels.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSelect(int position) {
        // Programme state: here the position indexes programmes, not channels.
        if (channel != null) {
            startActivity(new Intent(this, ExoPlayerActivity.class).putExtra("player_type", "single")
                    .putExtra("video_name", programmes.get(position).title).putExtra("video_url", archiveUrl(programmes.get(position))));
            return;
        }
        // Set before the request, so the archive URL built later uses this channel's streamId.
        channel = channels.get(position);
        new EpgLoader(this, new ListLoadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(ArrayList itemList, String success) {
                ArrayList<ItemSetting> rows = new ArrayList<>();
                // The current time in the guide's own format and zone, so it can be compared as
                // text.
                String now = utc().format(System.currentTimeMillis());
                for (Object item : itemList) {
                    ItemEpg programme = (ItemEpg) item;
                    // Fixed-width "yyyy-MM-dd HH:mm:ss" strings sort as their times do, so end <=
                    // now keeps programmes that have finished; one ending after now is skipped, as
                    // is one without an archive.
                    if (programme.hasArchive && programme.end.compareTo(now) <= 0) {
                        programmes.add(programme);
                        // Characters 5 to 16 give "MM-dd HH:mm", which is shown before the title.
                        rows.add(new ItemSetting(programme.start.substring(5, 16) + "  " + programme.title, R.drawable.ic_play));
                    }
                }
                // Replaces the channel rows with the programme rows; channelRows itself is left
                // untouched for back.
                list.setAdapter(new RowAdapter(rows, CatchupActivityV.this, 0));
            }
        }, AppConstants.getApiRequest("get_simple_data_table", "stream_id", channel.streamId, user.getUserName(), user.getPassword()))
                .execute();
    }

    @Override
    public void onBackPressed() {
        if (channel == null) {
            super.onBackPressed();
            return;
        }
        // Back from the programmes returns to the channels instead of leaving the screen.
        channel = null;
        programmes.clear();
        list.setAdapter(new RowAdapter(channelRows, this, 0));
    }

    /** The panel's guide times: "yyyy-MM-dd HH:mm:ss" in UTC. */
    private static SimpleDateFormat utc() {
        // A new instance per call, because SimpleDateFormat keeps mutable parse state; Locale.US
        // keeps the digits ASCII whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /** {server}/timeshift/{user}/{password}/{minutes}/{yyyy-MM-dd:HH-mm}/{id}.ts */
    public String archiveUrl(ItemEpg programme) {
        SimpleDateFormat format = utc();
        long minutes;
        try {
            // Length in minutes from the parsed times; for example 20:00:00 to 21:30:00 is
            // 5,400,000 ms, and divided by 60000 that gives 90.
            minutes = (format.parse(programme.end).getTime() - format.parse(programme.start).getTime()) / 60000;
        } catch (ParseException e) {
            // A time that will not parse falls back to one hour.
            minutes = 60;
        }
        // Rewrites the start as date:HH-mm, so a programme starting at 20:00 gives
        // "yyyy-MM-dd:20-00" with its own date in front.
        String start = programme.start.substring(0, 10) + ":" + programme.start.substring(11, 16).replace(':', '-');
        return user.getServerUrl() + "/timeshift/" + user.getUserName() + "/" + user.getPassword() + "/" + minutes + "/"
                + start + "/" + channel.streamId + ".ts";
    }
}
