/*
 * Lists the downloaded movies and episodes from two database tables. A tap opens the shared dialog
 * with Play and Delete rows for that item. load rebuilds the list from scratch and keeps downloads
 * and tables index-aligned with the rows, so a position finds both the item and its table. Play
 * hands the local file path to ExoPlayerActivity as a download; Delete removes the file and the
 * table row and then reloads.
 */
package lantevik.streambox.activity.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.nemosofts.BaseActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.diamond.tv.player.R;

import java.io.File;
import java.util.ArrayList;

import app.ui.listener.ActionHandler;
import app.ui.listener.IndexedClickListener;
import app.ui.listener.RunnableClickListener;
import app.ui.listener.SelectHandler;
import app.ui.listener.SharedState;

import lantevik.streambox.activity.ExoPlayerActivity;
import lantevik.streambox.utils.helper.DatabaseHelper;

import model.ItemSetting;
import model.VodItem;

import player.movie.list.RowAdapter;

import util.AppConstants;

import window.WindowHelper;

/**
 * The signed-in user's downloads, movies then episodes; a tap offers to play one (decrypted by the
 * VOD player) or to delete it.
 */
public class DownloadsActivity extends BaseActivity implements SelectHandler {

    public final ArrayList<VodItem> downloads = new ArrayList<>();
    /**
     * tables[i] names the table that downloads[i] came from, which Delete needs to remove the
     * right row.
     */
    public final ArrayList<String> tables = new ArrayList<>();

    @Override
    public final int getLayoutId() {
        return R.layout.activity_simple_list;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        WindowHelper.setupScreen(this, R.string.downloads);
        ((RecyclerView) findViewById(R.id.rv)).setLayoutManager(new LinearLayoutManager(this));
        load();
    }

    private void load() {
        // Both lists are cleared first, so a reload after a delete keeps no stale entries.
        downloads.clear();
        tables.clear();
        ArrayList<ItemSetting> rows = new ArrayList<>();
        DatabaseHelper db = new DatabaseHelper(this);
        // Movies are read before episodes, so all movies come first in the list.
        for (String table : new String[]{"download_movie", "download_episode"}) {
            for (VodItem item : db.getVodItems(table)) {
                downloads.add(item);
                tables.add(table);
                rows.add(new ItemSetting(item.name, R.drawable.ic_download));
            }
        }
        db.close();
        ((RecyclerView) findViewById(R.id.rv)).setAdapter(new RowAdapter(rows, this, 0));
        findViewById(R.id.tv_empty).setVisibility(downloads.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSelect(int position) {
        VodItem item = downloads.get(position);
        DatabaseHelper db = new DatabaseHelper(this);
        // The file is found by the item's stream id together with a name made from its container
        // extension.
        File file = db.downloadFile(item.streamId, AppConstants.toFileName(item.containerExtension));
        // The dialog is held in SharedState, and any earlier one is dismissed before it is
        // replaced.
        SharedState.dismissDialog();
        SharedState.dialog = new Dialog(this);
        SharedState.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        SharedState.dialog.setContentView(R.layout.dialog_users);
        ((TextView) SharedState.dialog.findViewById(R.id.tv_users_title)).setText(item.name);
        SharedState.dialog.findViewById(R.id.tv_users_empty).setVisibility(View.GONE);
        ViewGroup rows = SharedState.dialog.findViewById(R.id.ll_users);
        addRow(rows, R.string.play, () -> startActivity(new Intent(this, ExoPlayerActivity.class).putExtra("player_type", "download")
                .putExtra("video_name", item.name).putExtra("video_url", file.getPath())));
        // The file is deleted first, then the table row, and then the list is reloaded so it
        // matches the tables again. The position is read before load rebuilds the lists.
        addRow(rows, R.string.delete, () -> {
            file.delete();
            db.removeFromTable(tables.get(position), item.streamId);
            load();
        });
        SharedState.dialog.findViewById(R.id.tv_users_cancel).setOnClickListener(new IndexedClickListener(8));
        SharedState.dialog.show();
    }

    private void addRow(ViewGroup rows, int label, ActionHandler action) {
        TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.row_user, rows, false);
        row.setText(label);
        // Each row runs its own action when tapped.
        row.setOnClickListener(new RunnableClickListener(action, getString(label), 0));
        rows.addView(row);
    }
}
