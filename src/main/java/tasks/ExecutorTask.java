/*
 * Provides the background-then-main-thread lifecycle the other tasks build on, plus a shared GET
 * helper. execute runs onPreExecute at once on the caller's thread, doInBackground on a pooled
 * thread, and then posts onPostExecute to the main looper. An exception in doInBackground becomes
 * a null result, so subclasses report failure by returning or throwing into null.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A task that works on a background thread and hands its result to the main thread. A failure in
 * the background gives a null result.
 */
public abstract class ExecutorTask<T> {

    /**
     * The cached pool grows as tasks arrive. Its daemon threads, named "task", don't keep the
     * process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "task");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Set from any thread and read on the main thread, hence volatile.
     */
    private volatile boolean cancelled;

    protected void onPreExecute() {
    }

    /** Its result is dropped: onPostExecute will not run. */
    public final void cancel() {
        // Only delivery stops; doInBackground still runs to its end.
        cancelled = true;
    }

    protected abstract T doInBackground() throws Exception;

    protected abstract void onPostExecute(T result);

    public final void execute() {
        onPreExecute();
        // A main-looper handler makes onPostExecute run on the UI thread, whichever thread called
        // execute.
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            T result;
            try {
                result = doInBackground();
            } catch (Exception e) {
                result = null;
            }
            // A separate final copy is needed because the lambda cannot capture result, which is
            // assigned in two places.
            T delivered = result;
            main.post(() -> {
                // The flag is checked when the post runs, so a cancel that comes after the
                // background step finished still suppresses delivery.
                if (!cancelled) {
                    onPostExecute(delivered);
                }
            });
        });
    }

    /** The body of a GET request; any answer but 2xx is an IOException. */
    public static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Allows 15 s to connect and 30 s of silence between reads before an IOException.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            // Runs even when the status check throws, so the connection is always released.
            connection.disconnect();
        }
    }
}
