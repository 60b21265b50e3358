/*
 * Keeps one panel server per test class in a static field and writes its address and a fixed user
 * into the app's shared preferences, where app code reads them as settings. Tests call start
 * first, signIn before download, and stop after the class. waitFor alternates advancing
 * Robolectric's main-looper clock with real sleeps, so results from background threads can reach
 * the main thread.
 */
package support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import interfaces.ListLoadListener;

import panel.PanelServer;

import tasks.DataDownloadTask;

/**
 * Starts the panel stand-in for a test class, points the app's panel setting at it, and waits for
 * work that ends on the main thread.
 */
public final class TestPanel {

    /**
     * This is null before start and after stop, and signIn then throws NullPointerException.
     */
    public static PanelServer server;

    private TestPanel() {
    }

    /** Starts the panel once per test class and stores its API address as the panel_url setting. */
    public static PanelServer start() throws Exception {
        if (server == null) {
            server = new PanelServer(0);
        }
        // The setting is rewritten on every call, even when the server already existed. commit()
        // writes synchronously, so the app sees the value at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("APPLICATION_ID_sp_lantevik", Context.MODE_PRIVATE)
                .edit().putString("panel_url", server.url() + "/api.php").commit();
        return server;
    }

    /** Signs alice in on the panel's server, as user 1. */
    public static void signIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("APPLICATION_ID_sp_lantevik", Context.MODE_PRIVATE).edit()
                .putString("server_url", server.url()).putString("username", "alice").putString("password", "secret1")
                .putString("login_type", "one_ui").putLong("user_id", 1).commit();
    }

    /** Downloads one catalogue kind (0 live, 1 movies, 2 series) for the signed-in user; returns "1" or "0". */
    public static String download(android.app.Activity activity, int kind) throws InterruptedException {
        // A one-element array lets the anonymous listener set the result, and null means onEnd has
        // not run yet.
        String[] result = new String[1];
        new DataDownloadTask(activity, new ListLoadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(ArrayList itemList, String success) {
                result[0] = success;
            }
        }, kind).execute();
        waitFor(() -> result[0] != null);
        return result[0];
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Runs the main looper, its clock 20 ms a step, until the condition holds; ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 500 rounds of 20 ms, which is ten seconds of looper time and ten
        // seconds of real sleep. idleFor runs the main-thread tasks due in each step, and the
        // sleep leaves real time to background threads.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // fail throws AssertionError, so the test stops here.
        fail("timed out");
    }
}
