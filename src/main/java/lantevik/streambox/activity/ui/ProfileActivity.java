/*
 * Shows the stored account of the signed-in user and offers sign-out. The expiry is read as
 * seconds, shown as a date and compared with the current time to pick the status. Sign-out removes
 * the account keys and starts SignInActivity in a cleared task.
 */
package lantevik.streambox.activity.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import androidx.nemosofts.BaseActivity;

import com.diamond.tv.player.R;

import java.text.DateFormat;
import java.util.Date;

import lantevik.streambox.activity.SignInActivity;

import prefs.AppPreferences;

import window.WindowHelper;

/**
 * The signed-in account as stored: name, username, server, expiry and status; sign-out goes back to
 * the sign-in screen.
 */
public class ProfileActivity extends BaseActivity {

    @Override
    public final int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        WindowHelper.setupScreen(this, R.string.profile);
        AppPreferences user = new AppPreferences(this, 2);
        // exp_date is stored as a string of seconds, so "120" becomes 120000 ms, and an empty
        // value counts as 0. With 0 the date shows the start of epoch time and the status reads
        // expired.
        long expires = Long.parseLong(user.sharedPreferences.getString("exp_date", "0").isEmpty() ? "0"
                : user.sharedPreferences.getString("exp_date", "0")) * 1000;
        ((TextView) findViewById(R.id.tv_profile_name)).setText(user.sharedPreferences.getString("any_name", ""));
        ((TextView) findViewById(R.id.tv_profile_user)).setText(user.getUserName());
        ((TextView) findViewById(R.id.tv_profile_server)).setText(user.getServerUrl());
        ((TextView) findViewById(R.id.tv_profile_expiry)).setText(DateFormat.getDateInstance().format(new Date(expires)));
        ((TextView) findViewById(R.id.tv_profile_status)).setText(expires > System.currentTimeMillis()
                ? R.string.status_active : R.string.status_expired);
        findViewById(R.id.btn_sign_out).setOnClickListener(v -> {
            // Only these account keys are removed; all other stored settings stay.
            user.editor.remove("login_type").remove("username").remove("password").remove("server_url")
                    .remove("user_id").remove("any_name").remove("exp_date").apply();
            // The cleared task means back from the sign-in screen returns neither to this profile
            // nor to the home.
            startActivity(new Intent(this, SignInActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        });
    }
}
