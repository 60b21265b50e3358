/*
 * Builds a landscape grid of live video views, each with its own ExoPlayer and label, sized by the
 * stored layout count, and plays a live channel in a view once one is picked. onCreate reads the
 * settings and the channel list, lays the views out two per row and, when opened from the live
 * player, starts the requested stream in the first view. chooseChannel shows the shared dialog of
 * channels, and each row calls play with that view's index. play builds the stream URL from the
 * stored account and gives the player a .ts or HLS source. The players and labels lists share one
 * index per view, and onDestroy releases every player.
 */
package lantevik.streambox.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.ui.PlayerView;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.PlayerAPI;

import com.diamond.tv.player.R;

import java.util.ArrayList;

import app.ui.listener.IndexedClickListener;
import app.ui.listener.RunnableClickListener;
import app.ui.listener.SharedState;

import item.ItemChannel;

import lantevik.streambox.utils.player.PlayerSetup;

import prefs.AppPreferences;

import storage.PrefsStore;

import ui.ExtractorsProvider;

import window.WindowHelper;

/**
 * The multi-screen player: as many live views as the stored layout (screen_data, 1 to 5), shown only
 * while is_screen allows. Opened from the live player (is_player) the first view plays stream_id;
 * a tap on a view gives it a channel from the list.
 */
public class MultipleScreenActivity extends BaseActivity {

    /**
     * Parallel lists: players[i] and labels[i] belong to view i, which is the index that
     * chooseChannel and play take.
     */
    public final ArrayList<ExoPlayer> players = new ArrayList<>();
    public final ArrayList<TextView> labels = new ArrayList<>();
    public ArrayList<ItemChannel> channels;
    public AppPreferences settings;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_multiple_screen;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        WindowHelper.setupScreen(this, R.string.multi_screen);
        settings = new AppPreferences(this, 2);
        // All live channels, read once here; both the channel picker and the stream_id lookup
        // below use this same list.
        channels = new PrefsStore(this).getLiveByCategory("");
        SharedPreferences prefs = settings.sharedPreferences;
        // With is_screen off only the empty text shows and no players are made, so players stays
        // empty and onDestroy has nothing to release.
        if (!prefs.getBoolean("is_screen", true)) {
            findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
            return;
        }
        // Clamped to the range 1 to 5: a stored 7 gives 5, a stored 0 gives 1, and a missing value
        // gives 5.
        int count = Math.max(1, Math.min(5, prefs.getInt("screen_data", 5)));
        LinearLayout grid = findViewById(R.id.ll_screens);
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            // A new row starts at every even index, so 5 views make rows of 2, 2 and 1. Each row
            // takes weight 1 of the grid's height and each view weight 1 of its row, so a lone
            // last view spans its whole row.
            if (i % 2 == 0) {
                row = new LinearLayout(this);
                grid.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            }
            View slot = LayoutInflater.from(this).inflate(R.layout.item_screen, row, false);
            row.addView(slot, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            // Every view gets its own player, and the hardware_decoding setting is passed in to
            // choose the renderers.
            ExoPlayer player = new ExoPlayer.Builder(this, PlayerSetup.renderersFactory(this, prefs.getBoolean("hardware_decoding", true))).build();
            ((PlayerView) slot.findViewById(R.id.pv_screen)).setPlayer(player);
            players.add(player);
            labels.add(slot.findViewById(R.id.tv_screen));
            // The loop variable changes each pass and cannot be captured by the lambda, so this
            // copy gives each click listener its own view index.
            int index = i;
            slot.setOnClickListener(v -> chooseChannel(index));
        }
        String streamId = getIntent().getStringExtra("stream_id");
        // Every channel whose streamId matches is played in view 0 in turn, so with duplicates the
        // last match is the one left playing. With no match nothing plays and all views stay idle.
        if (getIntent().getBooleanExtra("is_player", false) && streamId != null) {
            for (ItemChannel channel : channels) {
                if (channel.streamId.equals(streamId)) {
                    play(0, channel);
                }
            }
        }
    }

    /** Lists the channels; the one picked plays in this view. */
    public final void chooseChannel(int index) {
        // The dialog lives in the static SharedState field, so any earlier dialog is dismissed
        // before the field is replaced.
        SharedState.dismissDialog();
        SharedState.dialog = new Dialog(this);
        SharedState.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        SharedState.dialog.setContentView(R.layout.dialog_users);
        ((TextView) SharedState.dialog.findViewById(R.id.tv_users_title)).setText(R.string.channels);
        SharedState.dialog.findViewById(R.id.tv_users_empty).setVisibility(channels.isEmpty() ? View.VISIBLE : View.GONE);
        ViewGroup rows = SharedState.dialog.findViewById(R.id.ll_users);
        for (ItemChannel channel : channels) {
            TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.row_user, rows, false);
            row.setText(channel.name);
            // Each row captures its own channel and the tapped view's index, so a pick plays that
            // channel in the view that opened the dialog.
            row.setOnClickListener(new RunnableClickListener(() -> play(index, channel), channel.name, 0));
            rows.addView(row);
        }
        SharedState.dialog.findViewById(R.id.tv_users_cancel).setOnClickListener(new IndexedClickListener(9));
        SharedState.dialog.show();
    }

    public final void play(int index, ItemChannel channel) {
        // As in the live player: a live_format of 1 selects .ts, read as a progressive stream; any other value .m3u8.
        boolean ts = settings.sharedPreferences.getInt("live_format", 0) == 1;
        String url = PlayerAPI.getLiveURL(settings.sharedPreferences.getBoolean("is_xui", true), settings.getServerUrl(),
                settings.getUserName(), settings.getPassword(), channel.streamId, ts ? ".ts" : ".m3u8");
        ExoPlayer player = players.get(index);
        MediaItem media = MediaItem.fromUri(Uri.parse(url));
        // DefaultDataSource wraps the HTTP factory, so one source factory serves either stream
        // type.
        DefaultDataSource.Factory source = new DefaultDataSource.Factory(this, new DefaultHttpDataSource.Factory());
        // A .ts URL is read as a single progressive stream through the app's extractors; any other
        // URL goes to the HLS factory, which reads the .m3u8 playlist.
        player.setMediaSource(ts ? new ProgressiveMediaSource(media, source, new ExtractorsProvider(PlayerSetup.extractorsFactory(), 3), new DefaultDrmSessionManagerProvider(19).get(media),
                new DefaultLoadErrorHandlingPolicy(), 1048576, null) : new HlsMediaSource.Factory(source).createMediaSource(media));
        // Setting a new media source replaces whatever this view played before. prepare starts
        // loading, and setPlayWhenReady lets playback begin once enough is buffered.
        player.prepare();
        player.setPlayWhenReady(true);
        labels.get(index).setText(channel.name);
    }

    @Override
    public final void onDestroy() {
        for (ExoPlayer player : players) {
            player.release();
        }
        super.onDestroy();
    }
}
