/*
 * Streams one file from its URL through an AES/CTR cipher to disk, updating progress and watching
 * cancelled as it goes. Only a download that finished without cancel or error is added to the
 * database table named by downloadType. Any other outcome deletes the file. onDone always runs
 * last.
 */
package tasks;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lantevik.streambox.utils.helper.DatabaseHelper;

import model.DownloadItem;
import model.VodItem;

import util.AppConstants;

/**
 * One queued download: fetches the stream and writes it AES/CTR encrypted, with the key and IV the
 * VOD player decrypts with, to the downloads folder; progress is in percent. When done it is
 * recorded for the signed-in user; a cancelled or failed one leaves no file.
 */
public final class DownloadTask implements Runnable {

    private static final byte[] KEY = "REPLACE_WITH_KEY".getBytes();
    private static final byte[] IV = "REPLACE_WITH_IV_".getBytes();

    public final String downloadType;
    public final String streamId;
    public final DownloadItem item;
    /**
     * These two fields are volatile because run works on its own thread while other threads read
     * progress and set cancelled.
     */
    public volatile int progress;
    public volatile boolean cancelled;
    private final Context context;
    private final Runnable onDone;

    public DownloadTask(Context context, DownloadItem item, Runnable onDone) {
        this.context = context;
        this.item = item;
        this.downloadType = item.downloadType;
        this.streamId = item.streamId;
        this.onDone = onDone;
    }

    @Override
    public void run() {
        DatabaseHelper db = new DatabaseHelper(context);
        // The database helper builds the target path from the stream id and the extension made by
        // toFileName.
        File file = db.downloadFile(streamId, AppConstants.toFileName(item.container));
        boolean saved = false;
        try {
            file.getParentFile().mkdirs();
            // CTR needs no padding, so the encrypted file is the same length as the stream.
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            HttpURLConnection connection = (HttpURLConnection) new URL(item.url).openConnection();
            long length = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new CipherOutputStream(new FileOutputStream(file), cipher)) {
                byte[] buffer = new byte[8192];
                long total = 0;
                // cancelled is checked before every read, so a cancel takes effect within one 8 KB
                // buffer.
                for (int n; !cancelled && (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    total += n;
                    // total * 100 is computed as a long so large files don't overflow. For
                    // example, 500,000 of 2,000,000 bytes gives 25. With no Content-Length (length
                    // -1), progress stays 0.
                    progress = length > 0 ? (int) (total * 100 / length) : 0;
                }
            }
            // A loop that ended through cancel counts as not saved, so the partial file is deleted
            // below.
            saved = !cancelled;
        } catch (Exception e) {
            saved = false;
        }
        if (saved) {
            // Only a complete download is recorded.
            db.addToTable(downloadType, new VodItem(item.name, streamId, item.image, "", "", item.container), 0);
        } else {
            file.delete();
        }
        db.close();
        // onDone runs on the thread that ran this task, after the database is closed, whether the
        // file was kept or not.
        onDone.run();
    }
}
