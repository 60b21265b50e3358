/*
 * Sign-in screen based on an activation code. onCreate sets up the layout and creates a progress
 * dialog, AdManager, preferences and database helper as public fields. Each of the add, user-list
 * and VPN buttons gets a SignInCodeClickListener holding this activity; the activity itself sends
 * no request.
 */
package lantevik.streambox.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.ui.listener.BackPressCallback;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;

import util.ScreenUtils;
import com.diamond.tv.player.R;

import androidx.activity.EdgeToEdge;


import prefs.AppPreferences;

import lantevik.streambox.utils.helper.DatabaseHelper;
import lantevik.streambox.utils.helper.AdManager;

import listeners.InsetsListener;
import listeners.SignInCodeClickListener;

import androidx.core.view.ViewCompat;

import window.WindowHelper;

public class SignInCodeActivity extends BaseActivity {

    public ProgressDialog progressDialog;
    public AdManager apiClient;
    public DatabaseHelper dbHelper;
    public EditText activationCodeInput;
    public AppPreferences settings;

    public static final int defaultValue = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_sign_in_code;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);
        View themeBg = findViewById(R.id.theme_bg);
        InsetsListener insetsListener = new InsetsListener(17);
        ViewCompat.setOnApplyWindowInsetsListener(themeBg, insetsListener);

        WindowHelper.applyLayout(this);
        WindowHelper.applySystemBars(this);
        WindowHelper.applySoftInput(this);

        findViewById(R.id.theme_bg).setBackgroundResource(ScreenUtils.themeBackground(this));

        progressDialog = new ProgressDialog(this);
        apiClient = new AdManager(this);
        settings = new AppPreferences(this, 2);
        dbHelper = new DatabaseHelper(this);

        activationCodeInput = findViewById(R.id.et_activation_code);

        // Each button gets its own listener built with this activity and a distinct integer: 0, 1
        // and 2.
        findViewById(R.id.ll_btn_add).setOnClickListener(new SignInCodeClickListener(this, 0));
        findViewById(R.id.btn_list_users).setOnClickListener(new SignInCodeClickListener(this, 1));

        findViewById(R.id.btn_vpn).setOnClickListener(new SignInCodeClickListener(this, 2));
        // Same rule as the other sign-in screens: the VPN button shows when is_oven is true or was
        // never stored.
        findViewById(R.id.btn_vpn).setVisibility(Boolean.TRUE.equals(Boolean.valueOf(settings.sharedPreferences
                .getBoolean("is_oven", true))) ? View.VISIBLE : View.GONE);

        // On TV boxes the code field takes focus first, ready for remote input.
        if (DeviceUtils.isTvBox(this)) {
            activationCodeInput.requestFocus();
        }

        // The callback is registered with this activity as lifecycle owner, so the dispatcher
        // drops it when the activity is destroyed.
        BackPressCallback callback = new BackPressCallback(this, 15);
        getOnBackPressedDispatcher().addCallback(this, callback);
    }
}
