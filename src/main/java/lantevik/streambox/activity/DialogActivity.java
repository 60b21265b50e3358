/*
 * Small landscape dialog screen that reads the title extra and AppConfig.trailerUrl. An empty
 * trailer URL hides the watch and play buttons and switches the message text, while close always
 * shows. Watch and close go through DialogLinkListener with modes 6 and 0, and play goes through
 * DialogOpenListener wrapping a RowSelectHandler.
 */
package lantevik.streambox.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.nemosofts.BaseActivity;

import com.diamond.tv.player.R;

import app.ui.listener.DialogLinkListener;
import app.ui.listener.DialogOpenListener;

import config.AppConfig;

import holders.RowSelectHandler;

/**
 * The trailer dialog of the details screens: watch opens AppConfig.trailerUrl in an outside app,
 * play opens it in the app's player, close leaves. Without a trailer only close shows.
 */
public class DialogActivity extends BaseActivity {

    @Override
    public final int getLayoutId() {
        return R.layout.activity_dialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText((CharSequence) getIntent().getStringExtra("title"));
        // Only emptiness is checked; any non-empty URL counts as a trailer.
        boolean hasTrailer = !AppConfig.trailerUrl.isEmpty();
        ((TextView) findViewById(R.id.tv_dialog_msg)).setText(hasTrailer ? R.string.trailer : R.string.no_trailer);
        findViewById(R.id.tv_dialog_link).setVisibility(hasTrailer ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_dialog_open).setVisibility(hasTrailer ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_dialog_link).setOnClickListener(new DialogLinkListener(this, 6));
        findViewById(R.id.tv_dialog_open).setOnClickListener(new DialogOpenListener(new RowSelectHandler(this, 21), 0));
        findViewById(R.id.tv_dialog_close).setOnClickListener(new DialogLinkListener(this, 0));
    }

    /** Plays the trailer in the app's player and leaves the dialog. */
    public final void open() {
        // The player gets the dialog's own title extra as the video name and the same trailer URL;
        // finish closes the dialog so it does not stay under the player.
        startActivity(new Intent(this, ExoPlayerActivity.class).putExtra("player_type", "single")
                .putExtra("video_name", getIntent().getStringExtra("title")).putExtra("video_url", AppConfig.trailerUrl));
        finish();
    }
}
