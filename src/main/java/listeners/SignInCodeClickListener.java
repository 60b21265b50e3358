/*
 * Handles the activation-code screen's buttons: submitting a code asks the panel for the matching
 * account and signs in through LoginRequest and LoginCallback, while the saved-users and VPN
 * buttons reuse SignInClickListener's static helpers. Input errors and rejected codes appear on
 * the code field rather than in a toast, and the progress dialog is shown only once a request is
 * actually sent.
 */
package listeners;

import android.view.View;

import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;

import com.diamond.tv.player.R;

import org.json.JSONObject;

import lantevik.streambox.activity.SignInCodeActivity;

import tasks.JsonRequest;
import tasks.LoginRequest;

import util.AppConstants;

/**
 * Buttons of the activation-code screen. Mode 0 asks the panel for the code's account and signs in
 * with it; an empty or unknown code puts the error on the field. 1 lists the saved users, 2 opens
 * the VPN settings.
 */
public final class SignInCodeClickListener implements View.OnClickListener {

    public final int mode;
    public final SignInCodeActivity activity;

    public SignInCodeClickListener(SignInCodeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Mode 2 and any higher mode open the VPN settings.
        switch (mode) {
            case 0:
                submitCode();
                break;
            case 1:
                SignInClickListener.showUsers(activity);
                break;
            default:
                SignInClickListener.openVpn(activity);
                break;
        }
    }

    private void submitCode() {
        // A previous error is cleared first, so it is gone once the code is accepted.
        activity.activationCodeInput.setError(null);
        // Trimmed, so a code of only spaces counts as empty.
        String code = activity.activationCodeInput.getText().toString().trim();
        if (code.isEmpty()) {
            // An empty code stops here with no request and no progress dialog.
            activity.activationCodeInput.setError(AppConstants.formatError(activity.getString(R.string.err_cannot_empty)));
            activity.activationCodeInput.requestFocus();
            return;
        }
        if (!NetworkUtils.isConnected(activity)) {
            Toasty.makeText(activity, activity.getString(R.string.err_internet_not_connected), 0);
            return;
        }
        activity.progressDialog.show();
        // The code and the device ID go to the panel; the other two slots are passed empty.
        new JsonRequest(activity.apiClient.buildUrl("get_code_login", code, "", "", DeviceUtils.getDeviceID(activity)), json -> {
            activity.progressDialog.dismiss();
            if (json == null) {
                Toasty.makeText(activity, activity.getString(R.string.err_server_not_connected), 0);
            } else if (!"1".equals(json.optString("status"))) {
                // A rejected code puts the panel's message on the field and focuses it for
                // retyping.
                activity.activationCodeInput.setError(AppConstants.formatError(json.optString("message")));
                activity.activationCodeInput.requestFocus();
            } else {
                JSONObject account = json.optJSONObject("data");
                // The returned URL serves as both the callback's server and the login target.
                String url = account.optString("url");
                // Callback mode 2 is the same one the saved-users sign-in uses, with the account's
                // display name, user name and password.
                new LoginRequest(new LoginCallback(2, activity, url, account.optString("any_name"),
                        account.optString("username"), account.optString("password")),
                        url, AppConstants.encodeCredentials(account.optString("username"), account.optString("password"))).execute();
            }
        }).execute();
    }
}
