/*
 * Lists the saved single streams from the database as play rows, with an add button that opens
 * AddSingleURLActivity. The streams are read once in onCreate into streams. The rows are built
 * from that list in the same order, so a row's position indexes streams. Row taps go to
 * RowSelectHandler.
 */
package lantevik.streambox.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.nemosofts.BaseActivity;
import app.ui.listener.BackClickListener;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.ScreenUtils;
import com.diamond.tv.player.R;

import java.util.ArrayList;

import androidx.core.view.ViewCompat;

import holders.RowSelectHandler;

import items.DnsEntry;

import lantevik.streambox.utils.helper.DatabaseHelper;

import listeners.InsetsListener;

import model.ItemSetting;

import player.movie.list.RowAdapter;

import androidx.activity.EdgeToEdge;

import window.WindowHelper;

/**
 * The saved single streams, newest last; the add button opens AddSingleURLActivity.
 */
public class SingleStreamActivity extends BaseActivity {

    /**
     * Index-aligned with the rows of the list and filled only once, in onCreate.
     */
    public ArrayList<DnsEntry> streams;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_single_stream;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.theme_bg), new InsetsListener(20));
        WindowHelper.applyLayout(this);
        WindowHelper.applySystemBars(this);
        findViewById(R.id.theme_bg).setBackgroundResource(ScreenUtils.themeBackground(this));

        findViewById(R.id.iv_back_page).setOnClickListener(new BackClickListener(this, 22));
        // Hidden on a TV box, as on the other list screens.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_back_page).setVisibility(View.GONE);
        }
        findViewById(R.id.ll_btn_add).setOnClickListener(v -> startActivity(new Intent(this, AddSingleURLActivity.class)));

        DatabaseHelper db = new DatabaseHelper(this);
        // Copied into its own list, so the database can be closed right after reading.
        streams = new ArrayList<>(db.getSingleStreams());
        db.close();
        ArrayList<ItemSetting> items = new ArrayList<>();
        for (DnsEntry stream : streams) {
            items.add(new ItemSetting(stream.title, R.drawable.ic_play));
        }
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RowAdapter(items, new RowSelectHandler(this, 20), 0));
        // With no streams only the empty text shows; the list is still given an adapter, just with
        // no rows.
        findViewById(R.id.tv_empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
