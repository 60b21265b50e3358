/*
 * Landscape screen with title and URL inputs; both buttons share AddSingleUrlClickListener, mode 0
 * for adding and mode 1 for switching to the list. onCreate sets the orientation, turns on
 * edge-to-edge drawing with an inset listener, applies window, system bar and soft-input settings,
 * and paints the theme background before wiring the inputs.
 */
package lantevik.streambox.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;

import util.ScreenUtils;
import com.diamond.tv.player.R;

import app.listeners.AddSingleUrlClickListener;

import androidx.core.view.ViewCompat;

import listeners.InsetsListener;

import prefs.AppPreferences;

import androidx.activity.EdgeToEdge;

import window.WindowHelper;

/**
 * Adds one stream by title and URL; the switch button goes to the list of single streams.
 */
public class AddSingleURLActivity extends BaseActivity {

    public EditText titleInput;
    public EditText urlInput;
    public AppPreferences sharedPref;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_add_single_url;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate, as the other screens here do.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.theme_bg), new InsetsListener(19));
        WindowHelper.applyLayout(this);
        WindowHelper.applySystemBars(this);
        WindowHelper.applySoftInput(this);
        findViewById(R.id.theme_bg).setBackgroundResource(ScreenUtils.themeBackground(this));

        sharedPref = new AppPreferences(this, 2);
        titleInput = findViewById(R.id.et_title);
        urlInput = findViewById(R.id.et_url);

        findViewById(R.id.ll_btn_add).setOnClickListener(new AddSingleUrlClickListener(this, 0));
        findViewById(R.id.btn_switch).setOnClickListener(new AddSingleUrlClickListener(this, 1));
        // On a TV box focus starts in the title field; elsewhere no field is focused here.
        if (DeviceUtils.isTvBox(this)) {
            titleInput.requestFocus();
        }
    }
}
