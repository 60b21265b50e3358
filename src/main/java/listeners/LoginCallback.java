/*
 * Receives the outcome of a login: onStart shows a progress dialog, and onEnd either stores the
 * account or reacts to the refusal. onStart must run before onEnd, because outside mode 1 onEnd
 * dismisses the dialog that onStart created. In mode 1 the activity must be a SignInActivity,
 * whose inputs, server list and retry counter are read and advanced here. On success, save writes
 * the users table and the login preferences, sets both auto-update flags and opens the home
 * screen.
 */
package listeners;

import android.app.Activity;

import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.Toasty;

import com.diamond.tv.player.R;

import org.json.JSONObject;

import config.AppConfig;

import lantevik.streambox.activity.SignInActivity;
import lantevik.streambox.activity.SplashActivity;
import lantevik.streambox.utils.helper.DatabaseHelper;

import prefs.AppPreferences;

/**
 * The answer of a LoginRequest. Mode 1: SignInActivity's chain over its servers; a refusal tries
 * the next one. Mode 2: one account on one server (activation code, a saved or linked user); a
 * refusal ends in the error toast. An accepted login is stored, with the user in the users table,
 * and opens the home, which downloads the new account's live TV and series.
 */
public final class LoginCallback {

    public final int mode;
    public final Activity activity;
    public final String serverUrl;
    public String anyName;
    public String userName;
    public String password;
    /**
     * Created only by onStart outside mode 1, because mode 1 uses SignInActivity's own dialog.
     */
    private ProgressDialog progressDialog;

    public LoginCallback(int mode, Activity activity, String serverUrl) {
        this.mode = mode;
        this.activity = activity;
        this.serverUrl = serverUrl;
    }

    public LoginCallback(int mode, Activity activity, String serverUrl, String anyName, String userName, String password) {
        this(mode, activity, serverUrl);
        this.anyName = anyName;
        this.userName = userName;
        this.password = password;
    }

    public void onStart() {
        if (mode == 1) {
            SignInActivity signIn = (SignInActivity) activity;
            signIn.setAddProgressVisible(false);
            signIn.progressDialog.show();
        } else {
            progressDialog = new ProgressDialog(activity);
            progressDialog.show();
        }
    }

    public void onEnd(String success, JSONObject userInfo) {
        // An activity that is finishing gets no UI changes and nothing is saved.
        if (activity.isFinishing()) {
            return;
        }
        if (mode == 1) {
            SignInActivity signIn = (SignInActivity) activity;
            if (success.equals("1")) {
                signIn.progressDialog.dismiss();
                signIn.setAddProgressVisible(true);
                // Accounts from the XUI panel are stored as one_ui with the xui flag on, and all
                // others as stream. Name, user and password are read from the input fields at this
                // moment.
                save(signIn.fromXUIPanel ? "one_ui" : "stream", signIn.fromXUIPanel,
                        signIn.anyNameInput.getText().toString(), signIn.userNameInput.getText().toString(),
                        signIn.passwordInput.getText().toString(), userInfo);
            } else if (signIn.allowDnsRetry) {
                // On a refusal, signIn.i is advanced and attemptLogin runs again; once it reaches
                // the list size, the add progress is made visible before that call.
                signIn.i++;
                if (signIn.i >= signIn.list.size()) {
                    signIn.setAddProgressVisible(true);
                }
                signIn.attemptLogin();
            }
        } else {
            progressDialog.dismiss();
            if (success.equals("1")) {
                // Mode 2 always stores a one_ui account with the xui flag on, using the
                // credentials given to the constructor.
                save("one_ui", true, anyName, userName, password, userInfo);
            } else {
                Toasty.makeText(activity, activity.getString(R.string.err_login_not_incorrect), 0);
            }
        }
    }

    private void save(String type, boolean xui, String name, String user, String pass, JSONObject userInfo) {
        DatabaseHelper db = new DatabaseHelper(activity);
        // The id returned by addUser becomes user_id in the preferences, and the database is
        // closed before they are written.
        long userId = db.addUser(type, name, user, pass, serverUrl);
        db.close();
        // exp_date and max_connections come from userInfo, and optString turns absent keys into
        // empty strings.
        new AppPreferences(activity, 2).editor
                .putString("any_name", name)
                .putString("username", user)
                .putString("password", pass)
                .putString("server_url", serverUrl)
                .putString("login_type", type)
                .putBoolean("is_xui", xui)
                .putLong("user_id", userId)
                .putString("exp_date", userInfo.optString("exp_date"))
                .putString("max_connections", userInfo.optString("max_connections"))
                .apply();
        // Both flags are set before openHome runs.
        AppConfig.autoUpdateLive = "1";
        AppConfig.autoUpdateSeries = "1";
        SplashActivity.openHome(activity);
    }
}
