/*
 * Handles the sign-in screen's buttons and provides two helpers the other sign-in screens reuse:
 * the saved-users dialog and the VPN settings shortcut. Both sign-in paths set the activity's i to
 * 0 before calling attemptLogin. The trial request asks the panel for credentials, fills them into
 * the inputs and then signs in as the button would. A saved user signs in directly against its
 * stored server URL through LoginRequest with a LoginCallback.
 */
package listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;

import com.diamond.tv.player.R;

import java.util.List;

import app.ui.listener.IndexedClickListener;
import app.ui.listener.RunnableClickListener;
import app.ui.listener.SharedState;

import lantevik.streambox.activity.SignInActivity;
import lantevik.streambox.utils.helper.AdManager;
import lantevik.streambox.utils.helper.DatabaseHelper;

import tasks.JsonRequest;
import tasks.LoginRequest;

import util.AppConstants;

/**
 * Buttons of the sign-in screen. Mode 0 signs in over the panel's servers from the first one,
 * 1 lists the saved users, 2 opens the VPN settings, 3 asks the panel for a trial line and signs
 * in with it.
 */
public final class SignInClickListener implements View.OnClickListener {

    public final int mode;
    public final SignInActivity activity;

    public SignInClickListener(SignInActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Mode 3 and any higher mode ask for a trial.
        switch (mode) {
            case 0:
                // Set to 0 before every attempt started here.
                activity.i = 0;
                activity.attemptLogin();
                break;
            case 1:
                showUsers(activity);
                break;
            case 2:
                openVpn(activity);
                break;
            default:
                requestTrial();
                break;
        }
    }

    private void requestTrial() {
        // With no network the request is never sent and no progress dialog shows.
        if (!NetworkUtils.isConnected(activity)) {
            Toasty.makeText(activity, activity.getString(R.string.err_internet_not_connected), 0);
            return;
        }
        activity.progressDialog.show();
        // The device ID is the only request value besides the action; the three middle arguments
        // are passed empty.
        String url = new AdManager(activity).buildUrl("get_trial", "", "", "", DeviceUtils.getDeviceID(activity));
        new JsonRequest(url, json -> {
            // Dismissed first, so the progress dialog closes on success, failure and a null reply
            // alike.
            activity.progressDialog.dismiss();
            if (json == null) {
                Toasty.makeText(activity, activity.getString(R.string.err_server_not_connected), 0);
            } else if (!"1".equals(json.optString("status"))) {
                Toasty.makeText(activity, json.optString("message"), 0);
            } else {
                // Filling the inputs lets attemptLogin read the trial credentials just as it reads
                // typed ones.
                activity.userNameInput.setText(json.optJSONObject("data").optString("username"));
                activity.passwordInput.setText(json.optJSONObject("data").optString("password"));
                activity.i = 0;
                activity.attemptLogin();
            }
        }).execute();
    }

    public static void openVpn(Activity activity) {
        // Opens the platform's VPN settings with the system Intent action; nothing is read back
        // afterwards.
        activity.startActivity(new Intent(Settings.ACTION_VPN_SETTINGS));
    }

    /** The users signed in on this device; picking one signs in with it on its own server. */
    public static void showUsers(Activity activity) {
        // The helper is closed right after reading, before the dialog is built, so it is not held
        // while the dialog is open.
        DatabaseHelper db = new DatabaseHelper(activity);
        List<ContentValues> users = db.getUsers();
        db.close();
        // Replaces any open shared dialog so only one remains in SharedState.
        SharedState.dismissDialog();
        SharedState.dialog = new Dialog(activity);
        SharedState.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        SharedState.dialog.setContentView(R.layout.dialog_users);
        ViewGroup list = SharedState.dialog.findViewById(R.id.ll_users);
        // The empty label shows only when no user is stored; the list area is filled in either
        // case.
        SharedState.dialog.findViewById(R.id.tv_users_empty).setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
        for (ContentValues user : users) {
            TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.row_user, list, false);
            String name = user.getAsString("any_name");
            // Each row shows the stored display name with the user name in brackets.
            row.setText(name + " (" + user.getAsString("user_name") + ")");
            // The tap handler holds its own user values, so each row signs in with its own server
            // and credentials.
            row.setOnClickListener(new RunnableClickListener(() -> signIn(activity, user), name, 0));
            list.addView(row);
        }
        SharedState.dialog.findViewById(R.id.tv_users_cancel).setOnClickListener(new IndexedClickListener(3));
        SharedState.dialog.show();
    }

    /** Signs in with a user of the users table's columns, on its own server. */
    public static void signIn(Activity activity, ContentValues user) {
        // Checked here because this runs from a dialog row, outside the buttons' own checks.
        if (!NetworkUtils.isConnected(activity)) {
            Toasty.makeText(activity, activity.getString(R.string.err_internet_not_connected), 0);
            return;
        }
        // The stored URL serves as both the callback's server and the request's target.
        String url = user.getAsString("user_url");
        // Callback mode 2 is the same one the activation-code screen uses; the credentials go
        // encoded through AppConstants.encodeCredentials.
        new LoginRequest(new LoginCallback(2, activity, url, user.getAsString("any_name"),
                user.getAsString("user_name"), user.getAsString("user_pass")),
                url, AppConstants.encodeCredentials(user.getAsString("user_name"), user.getAsString("user_pass"))).execute();
    }
}
