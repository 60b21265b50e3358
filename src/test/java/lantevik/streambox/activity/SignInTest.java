/*
 * Runs the sign-in flows end to end against TestPanel, a local panel whose URL is the server every
 * flow should reach. Flows start at the splash screen, which leads to the list of sign-in ways;
 * each way opens its own screen through an Intent, and the tests build that screen from the
 * Intent. Network work runs in the background, so tests use TestPanel.waitFor on a condition such
 * as the screen finishing or a toast appearing. Results are checked in preferences, in the user
 * table of DatabaseHelper, in toasts and in the static SharedState.dialog.
 */
package lantevik.streambox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.diamond.tv.player.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.ui.listener.SharedState;
import items.DnsEntry;
import lantevik.streambox.utils.helper.DatabaseHelper;
import support.TestPanel;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private SharedPreferences prefs;
    /**
     * Panel URL; server lists and the stored server_url are compared with it.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = TestPanel.start().url();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("APPLICATION_ID_sp_lantevik", Context.MODE_PRIVATE);
        // The dialog field is static, so clearing it stops a dialog left by an earlier test from
        // passing the checks below.
        SharedState.dialog = null;
    }

    /**
     * The panel is stopped once, after every test in the class.
     */
    @AfterClass
    public static void tearDown() {
        TestPanel.stop();
    }

    /** Runs the start, which stores the panel's details and opens the ways to sign in. */
    private SelectSignInActivity startToWays() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The splash finishes only after its startup work, so the test waits for that before
        // reading the next Intent.
        TestPanel.waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SelectSignInActivity.class.getName(), next.getComponent().getClassName());
        // The screen is built from the splash Intent so any extras it carries reach it.
        return Robolectric.buildActivity(SelectSignInActivity.class, next).setup().get();
    }

    /** Taps a way to sign in; returns the screen it opens. */
    private static Intent way(SelectSignInActivity ways, int position) {
        RecyclerView list = ways.findViewById(R.id.rv);
        // A RecyclerView has no view holders until laid out; the fixed 1200 by 2000 layout binds
        // enough rows for positions 0 to 4.
        list.measure(0, 0);
        list.layout(0, 0, 1200, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(ways).getNextStartedActivity();
    }

    /** The start, then the password sign-in on the Xtream servers. */
    private SignInActivity startToSignIn() throws Exception {
        // Position 0 is the password sign-in on the Xtream servers.
        return Robolectric.buildActivity(SignInActivity.class, way(startToWays(), 0)).setup().get();
    }

    @Test
    public void theWaysToSignInOpenTheirScreensAndTheStreamServersSignIn() throws Exception {
        SelectSignInActivity ways = startToWays();
        // Positions 0 to 4 in list order; only position 1 adds from=stream to its Intent.
        Class<?>[] screens = {SignInActivity.class, SignInActivity.class, SignInCodeActivity.class, SignInDeviceActivity.class,
                AddSingleURLActivity.class};
        for (int i = 0; i < screens.length; i++) {
            Intent next = way(ways, i);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(i == 1 ? "stream" : null, next.getStringExtra("from"));
        }
        // The device sign-in screen hides the QR code.
        SignInDeviceActivity device = Robolectric.buildActivity(SignInDeviceActivity.class, way(ways, 3)).setup().get();
        assertEquals(View.GONE, device.findViewById(R.id.iv_qr_code).getVisibility());
        SignInActivity stream = Robolectric.buildActivity(SignInActivity.class, way(ways, 1)).setup().get();
        // The stream sign-in lists only the panel URL, unlike position 0, which also lists the
        // offline address.
        assertEquals(Arrays.asList(base), stream.list.stream().map(e -> ((DnsEntry) e).url).toList());
        fill(stream, "alice", "secret1");
        TestPanel.waitFor(stream::isFinishing);
        assertEquals("stream", prefs.getString("login_type", ""));
        // Back on the ways screen asks in a dialog instead of finishing.
        ways.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(SharedState.dialog.isShowing());
        assertFalse(ways.isFinishing());
    }

    /**
     * Fills the name, user and password fields and taps add; the name is always Home.
     */
    private static void fill(SignInActivity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.et_any_name)).setText("Home");
        ((EditText) activity.findViewById(R.id.et_user_name)).setText(user);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
        activity.findViewById(R.id.ll_btn_add).performClick();
    }

    @Test
    public void signInFallsBackToTheNextServerAndStoresTheUser() throws Exception {
        SignInActivity activity = startToSignIn();
        // The offline address comes first, so signing in must fail there and move on; i ends at 1,
        // the index of the server that answered.
        assertEquals(Arrays.asList(base + "/offline", base), activity.list.stream().map(e -> ((DnsEntry) e).url).toList());
        // is_theme 1 was stored on the way to this screen.
        assertEquals(1, prefs.getInt("is_theme", 0));
        fill(activity, "alice", "secret1");
        TestPanel.waitFor(activity::isFinishing);
        assertEquals(1, activity.i);
        assertEquals("alice", prefs.getString("username", ""));
        assertEquals(base, prefs.getString("server_url", ""));
        assertEquals("one_ui", prefs.getString("login_type", ""));
        DatabaseHelper db = new DatabaseHelper(activity);
        // The stored user_id must equal the id of the one saved user row.
        assertEquals(prefs.getLong("user_id", -1), (long) db.getUsers().get(0).getAsLong("id"));
        assertEquals(1, db.getUsers().size());
    }

    @Test
    public void wrongPasswordAndExpiredAccountEndInTheLoginError() throws Exception {
        SignInActivity activity = startToSignIn();
        for (String[] account : new String[][]{{"alice", "wrong"}, {"bob", "secret2"}}) {
            // Clearing the last toast makes the wait below see only this attempt's toast.
            ShadowToast.reset();
            fill(activity, account[0], account[1]);
            TestPanel.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(activity.getString(R.string.err_login_not_incorrect), ShadowToast.getTextOfLatestToast());
            // i ends at 2, the size of the server list, so both servers were tried before the
            // error.
            assertEquals(2, activity.i);
            // The add button is shown again so the user can retry.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_add).getVisibility());
        }
        assertFalse(activity.isFinishing());
        assertFalse(prefs.contains("username"));
    }

    @Test
    public void offlineShowsTheNoInternetToast() throws Exception {
        SignInActivity activity = startToSignIn();
        TestPanel.offline();
        fill(activity, "alice", "secret1");
        // The toast is read with no wait, so the offline check happens inside the click.
        assertEquals(activity.getString(R.string.err_internet_not_connected), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("username"));
    }

    @Test
    public void eyeTogglesThePasswordVisibility() throws Exception {
        SignInActivity activity = startToSignIn();
        EditText password = activity.findViewById(R.id.et_login_password);
        activity.findViewById(R.id.iv_visibility).performClick();
        // The mask keeps only the variation bits, leaving out the text class bits that
        // getInputType also holds.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
        activity.findViewById(R.id.iv_visibility).performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
    }

    @Test
    public void savedUserIsListedAndSignsInWhenPicked() throws Exception {
        SignInActivity activity = startToSignIn();
        // The user is added after the screen exists, so the list is read when the button is
        // pressed.
        new DatabaseHelper(activity).addUser("one_ui", "Den", "alice", "secret1", base);
        activity.findViewById(R.id.btn_list_users).performClick();
        ViewGroup rows = SharedState.dialog.findViewById(R.id.ll_users);
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).performClick();
        TestPanel.waitFor(activity::isFinishing);
        // The name comes from the saved row, Den, not from the form.
        assertEquals("Den", prefs.getString("any_name", ""));
    }

    @Test
    public void trialLineSignsInWhenAllowedAndIsHiddenWhenNot() throws Exception {
        SignInActivity activity = startToSignIn();
        activity.findViewById(R.id.btn_lines).performClick();
        TestPanel.waitFor(activity::isFinishing);
        // The trial button signs in with a username that starts with trial.
        assertTrue(prefs.getString("username", "").startsWith("trial"));
        // With is_trial false, a new screen hides the trial button.
        prefs.edit().putBoolean("is_trial", false).commit();
        activity = Robolectric.setupActivity(SignInActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_lines).getVisibility());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        SignInActivity activity = startToSignIn();
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(SharedState.dialog.isShowing());
        // No keeps the screen; yes finishes it.
        SharedState.dialog.findViewById(R.id.tv_exit_no).performClick();
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        SharedState.dialog.findViewById(R.id.tv_exit_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void activationCodeSignsInAndEmptyOrUnknownCodesGetTheError() throws Exception {
        SignInCodeActivity activity = Robolectric.setupActivity(SignInCodeActivity.class);
        EditText code = activity.findViewById(R.id.et_activation_code);
        activity.findViewById(R.id.ll_btn_add).performClick();
        // An empty code gets the error at once, with no request made.
        assertEquals(activity.getString(R.string.err_cannot_empty), code.getError().toString());
        code.setText("NOPE-0000");
        activity.findViewById(R.id.ll_btn_add).performClick();
        TestPanel.waitFor(() -> code.getError() != null);
        // This error text comes back after the request, so the test waits for it.
        assertEquals("Invalid activation code", code.getError().toString());
        code.setText("ACT-4821");
        activity.findViewById(R.id.ll_btn_add).performClick();
        TestPanel.waitFor(activity::isFinishing);
        // A good code clears the error and stores the name and server sent back by the panel.
        assertNull(code.getError());
        assertEquals("Living room", prefs.getString("any_name", ""));
        assertEquals(base, prefs.getString("server_url", ""));
    }

    @Test
    public void addSingleUrlChecksTheFirstEmptyFieldThenSavesAndListsIt() throws Exception {
        AddSingleURLActivity activity = Robolectric.setupActivity(AddSingleURLActivity.class);
        activity.findViewById(R.id.ll_btn_add).performClick();
        // Only the first empty field gets an error; the title is checked before the URL.
        assertNotNull(activity.titleInput.getError());
        assertNull(activity.urlInput.getError());
        activity.titleInput.setText("Cam");
        activity.findViewById(R.id.ll_btn_add).performClick();
        assertNull(activity.titleInput.getError());
        assertNotNull(activity.urlInput.getError());
        activity.urlInput.setText("http://cams.example.com/live.m3u8");
        activity.findViewById(R.id.ll_btn_add).performClick();
        TestPanel.waitFor(activity::isFinishing);
        // Saving marks the login as single_stream and opens the stream list.
        assertEquals("single_stream", prefs.getString("login_type", ""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleStreamActivity.class.getName(), next.getComponent().getClassName());
        SingleStreamActivity list = Robolectric.buildActivity(SingleStreamActivity.class, next).setup().get();
        assertEquals("Cam", list.streams.get(0).title);
        // The list shows the saved stream first and hides its empty view.
        assertEquals(View.GONE, list.findViewById(R.id.tv_empty).getVisibility());
    }
}
