/*
 * Starts the app. When online it asks the panel for the app details, stores them and then routes
 * the user; offline it routes straight away. onDetails writes each value of the data object by its
 * JSON type: arrays go into the DNS tables through dnsList, and everything else into the shared
 * preferences. It then calls openNext whatever the answer was. openNext sends a signed-in user to
 * openHome and anyone else to the sign-in choices. openHome is static and finishes the activity it
 * is given.
 */
package lantevik.streambox.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.NetworkUtils;

import util.ScreenUtils;
import com.diamond.tv.player.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import items.DnsEntry;

import lantevik.streambox.activity.ui.ChristmasActivity;
import lantevik.streambox.activity.ui.HalloweenActivity;
import lantevik.streambox.activity.ui.SportsActivity;
import lantevik.streambox.activity.ui.VUIActivity;
import lantevik.streambox.activity.ui.VibeUIActivity;
import lantevik.streambox.utils.helper.AdManager;
import lantevik.streambox.utils.helper.DatabaseHelper;

import prefs.AppPreferences;

import push.NotificationPermission;

import tasks.JsonRequest;

import androidx.activity.EdgeToEdge;

import window.WindowHelper;

/**
 * The app's start: loads the app details from the panel, stores their flags and server lists, then
 * opens the home of a signed-in user or the list of the ways to sign in. Offline, or when the panel
 * does not answer, it goes on with what is stored.
 */
public class SplashActivity extends BaseActivity {

    @Override
    public final int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        WindowHelper.applyLayout(this);
        WindowHelper.applySystemBars(this);
        findViewById(R.id.theme_bg).setBackgroundResource(ScreenUtils.themeBackground(this));
        NotificationPermission.getInstance().attach(getApplication());

        // Without a connection no request is made, and the values already stored are used as they
        // are.
        if (NetworkUtils.isConnected(this)) {
            new JsonRequest(new AdManager(this).buildUrl("app_details", "", "", "", ""), this::onDetails).execute();
        } else {
            openNext();
        }
    }

    public final void onDetails(JSONObject json) {
        // Only an answer with status "1" and a data object is stored. A null, failed or malformed
        // answer skips storing but still reaches openNext.
        if (json != null && "1".equals(json.optString("status")) && json.optJSONObject("data") != null) {
            JSONObject details = json.optJSONObject("data");
            AppPreferences settings = new AppPreferences(this, 2);
            DatabaseHelper db = new DatabaseHelper(this);
            Iterator<String> keys = details.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = details.opt(key);
                if (value instanceof JSONArray) {
                    // Any array is treated as a server list: the one under dns_stream goes to
                    // tbl_dns_stream, and every other array key goes to tbl_dns_xui.
                    db.setDnsList(key.equals("dns_stream") ? "tbl_dns_stream" : "tbl_dns_xui", dnsList((JSONArray) value));
                } else if (value instanceof Boolean) {
                    settings.editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    settings.editor.putInt(key, (Integer) value);
                } else {
                    // Every other value, such as a string, long, double, nested object or JSON
                    // null, is stored as its string form.
                    settings.editor.putString(key, String.valueOf(value));
                }
            }
            // One apply after the loop writes all the keys together.
            settings.editor.apply();
            db.close();
        }
        openNext();
    }

    private static List<DnsEntry> dnsList(JSONArray array) {
        List<DnsEntry> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject entry = array.optJSONObject(i);
            // A missing title or url becomes an empty string.
            list.add(new DnsEntry(entry.optString("title"), entry.optString("url")));
        }
        return list;
    }

    private void openNext() {
        // The signed-in check chooses between the home and the sign-in choices, and both paths
        // finish the splash.
        if (new AppPreferences(this, 2).isSignedIn()) {
            openHome(this);
        } else {
            startActivity(new Intent(this, SelectSignInActivity.class));
            finish();
        }
    }

    /**
     * The one place that opens the home of the signed-in user: by the stored is_theme, 2 Vibe,
     * 3 Sports, 6 Christmas (the theme with the snowfall setting), 7 Halloween, else VUI; a
     * single-stream login opens its streams.
     */
    public static void openHome(Activity activity) {
        AppPreferences settings = new AppPreferences(activity, 2);
        Class<?> home;
        if (settings.getLoginType().equals("single_stream")) {
            home = SingleStreamActivity.class;
        } else {
            // A missing is_theme counts as 1, which opens VUIActivity like every unlisted value.
            home = switch (settings.sharedPreferences.getInt("is_theme", 1)) {
                case 2 -> VibeUIActivity.class;
                case 3 -> SportsActivity.class;
                case 6 -> ChristmasActivity.class;
                case 7 -> HalloweenActivity.class;
                default -> VUIActivity.class;
            };
        }
        // NEW_TASK with CLEAR_TASK drops every activity in the task, so back from the home leaves
        // the app instead of coming back here.
        activity.startActivity(new Intent(activity, home).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }
}
