/*
 * Sign-in screen that logs in with a user name and password against a server address taken from a
 * stored DNS list. onCreate picks the list's table from the intent's "from" extra, wires the
 * visibility toggle and the buttons to ClickListener and SignInClickListener instances, and
 * registers back handling. attemptLogin reads the entry at index i, checks connectivity, encodes
 * the credentials and starts a LoginRequest. The LoginRequest's LoginCallback receives this
 * activity and the server address. setAddProgressVisible swaps the add button between its icon and
 * a progress bar.
 */
package lantevik.streambox.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.ui.listener.BackPressCallback;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;

import util.ScreenUtils;
import com.diamond.tv.player.R;

import androidx.activity.EdgeToEdge;

import java.util.ArrayList;

import prefs.AppPreferences;

import lantevik.streambox.utils.helper.DatabaseHelper;

import actions.ClickListener;

import listeners.InsetsListener;
import listeners.LoginCallback;
import listeners.SignInClickListener;

import androidx.core.view.ViewCompat;

import window.WindowHelper;

import app.ui.listener.SharedState;

import tasks.LoginRequest;

import items.DnsEntry;

import util.AppConstants;

public class SignInActivity extends BaseActivity {

    public EditText userNameInput, passwordInput, anyNameInput;
    /**
     * Starts false, so onCreate shows the ic_login_visibility_off icon first.
     */
    public boolean passwordVisible = false;
    /**
     * Stays true unless the "from" extra equals "stream". It chooses the DNS table and whether
     * btn_lines may be shown.
     */
    public boolean fromXUIPanel = true;
    public AppPreferences settings;
    public ProgressDialog progressDialog;
    public DatabaseHelper dbHelper;
    /**
     * Raw list copied from the database helper; attemptLogin casts its elements to DnsEntry, so it
     * must hold only DnsEntry objects.
     */
    public ArrayList list;
    /**
     * attemptLogin uses the entry at this index; once the index reaches the list size,
     * attemptLogin reports a failed login instead.
     */
    public int i = 0; // Start with the first DNS URL
    public boolean allowDnsRetry = true;
    public static final int defaultValue = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);
        View themeBg = findViewById(R.id.theme_bg);
        InsetsListener insetsListener = new InsetsListener(16);
        ViewCompat.setOnApplyWindowInsetsListener(themeBg, insetsListener);

        WindowHelper.applyLayout(this);
        WindowHelper.applySystemBars(this);
        WindowHelper.applySoftInput(this);

        findViewById(R.id.theme_bg).setBackgroundResource(ScreenUtils.themeBackground(this));

        String from = getIntent().getStringExtra("from");
        // The null check comes first, so a missing extra keeps the XUI table.
        if (from != null && from.equals("stream")) {
            fromXUIPanel = false;
        }

        progressDialog = new ProgressDialog(this);
        settings = new AppPreferences(this, 2);
        dbHelper = new DatabaseHelper(this);

        anyNameInput = findViewById(R.id.et_any_name);
        userNameInput = findViewById(R.id.et_user_name);
        passwordInput = findViewById(R.id.et_login_password);


        // Fetch DNS list from the correct table based on the panel type
        if (fromXUIPanel) {
            // The helper's result is copied into a new ArrayList owned by this activity.
            list = new ArrayList<>(dbHelper.getDnsList("tbl_dns_xui"));
        } else {
            list = new ArrayList<>(dbHelper.getDnsList("tbl_dns_stream"));
        }

        ImageView visibility = findViewById(R.id.iv_visibility);
        visibility.setImageResource(passwordVisible ? R.drawable.ic_login_visibility : R.drawable.ic_login_visibility_off);
        visibility.setOnClickListener(new ClickListener(6, this, visibility));

        findViewById(R.id.ll_btn_add).setOnClickListener(new SignInClickListener(this, 0));
        findViewById(R.id.btn_list_users).setOnClickListener(new SignInClickListener(this, 1));

        findViewById(R.id.btn_vpn).setOnClickListener(new SignInClickListener(this, 2));
        // Wrapping in Boolean.valueOf changes nothing; the VPN button shows when is_oven is true
        // or was never stored.
        findViewById(R.id.btn_vpn).setVisibility(Boolean.TRUE.equals(Boolean.valueOf(settings.sharedPreferences
                .getBoolean("is_oven", true))) ? View.VISIBLE : View.GONE);

        // btn_lines is hidden for the stream panel, or when is_trial is stored as false.
        // Boolean.FALSE.equals(null) is false, so a missing value leaves it visible. The listener
        // below is attached either way.
        if (!fromXUIPanel || Boolean.FALSE.equals(settings.getBooleanOrNull("is_trial"))) {
            findViewById(R.id.btn_lines).setVisibility(View.GONE);
        }
        findViewById(R.id.btn_lines).setOnClickListener(new SignInClickListener(this, 3));

        if (DeviceUtils.isTvBox(this)) {
            anyNameInput.requestFocus();
        }

        // Back presses reach this callback, while hardware back key-downs are also intercepted in
        // onKeyDown.
        BackPressCallback callback = new BackPressCallback(this, 14);
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    public final void setAddProgressVisible(boolean visibility) {
        // Despite the name, true restores the add icon and hides the spinner, then refocuses the
        // add button on TV boxes; false shows the spinner instead.
        if (visibility) {
            findViewById(R.id.iv_add).setVisibility(View.VISIBLE);
            findViewById(R.id.pb_add).setVisibility(View.GONE);
            if(DeviceUtils.isTvBox(this)){
                findViewById(R.id.ll_btn_add).requestFocus();
            }
        } else {
            findViewById(R.id.iv_add).setVisibility(View.GONE);
            findViewById(R.id.pb_add).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key-down is consumed here, by handing it to SharedState.handleExit and
        // returning true. All other keys go to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            SharedState.handleExit(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void attemptLogin() {
        // Covers a null list, an empty list and an exhausted index before list.get(i) could throw.
        // For example, with two entries and i at 2, size 2 <= 2, so the dialog is dismissed and
        // the error toast shown.
        if (list == null || list.isEmpty() || list.size() <= i) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // All DNS attempts failed; show error
            Toasty.makeText(SignInActivity.this, getString(R.string.err_login_not_incorrect), 0);
            return; // Stop further processing
        }

        DnsEntry dnsModel = (DnsEntry) list.get(i);
        String serverUrl = dnsModel.url;

        // Connectivity is checked after an entry is chosen; when offline the method returns
        // without sending a request.
        if (!NetworkUtils.isConnected(SignInActivity.this)) {
            Toasty.makeText(SignInActivity.this, getString(R.string.err_internet_not_connected), 0);
            return;
        }

        String username = userNameInput.getText().toString();
        String password = passwordInput.getText().toString();
        // The raw field text is encoded without trimming, so leading or trailing spaces stay part
        // of the credentials.
        String authDetails = AppConstants.encodeCredentials(username, password);

        new LoginRequest(new LoginCallback(1, this, serverUrl), serverUrl.replace(" ", ""), authDetails).execute();
    }
}
