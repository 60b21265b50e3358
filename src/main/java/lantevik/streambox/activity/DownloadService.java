/*
 * Started service that keeps a static list of running DownloadTasks keyed by stream id. A normal
 * start ignores a stream id already in the list; otherwise it builds a DownloadItem from the
 * extras, adds a task whose end callback removes it, and runs it on a new thread. A cancel start
 * flags matching tasks and removes them.
 */
package lantevik.streambox.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import model.DownloadItem;
import tasks.DownloadTask;

/**
 * Runs the queued downloads, one thread each. downloadList is the queue the details screens poll;
 * a task leaves it when it ends. ACTION_CANCEL with a stream_id stops that download.
 */
public class DownloadService extends Service {

    public static final String ACTION_CANCEL = "lantevik.streambox.action.CANCEL_DOWNLOAD";
    public static final List<DownloadTask> downloadList = new CopyOnWriteArrayList<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Nothing to do without an intent; every path returns START_NOT_STICKY.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String streamId = intent.getStringExtra("stream_id");
        if (ACTION_CANCEL.equals(intent.getAction())) {
            // CopyOnWriteArrayList lets matching tasks be removed inside the loop, since the loop
            // walks a snapshot.
            for (DownloadTask task : downloadList) {
                if (task.streamId.equals(streamId)) {
                    // Setting cancelled is the only stop signal given here; the thread itself is
                    // not interrupted.
                    task.cancelled = true;
                    downloadList.remove(task);
                }
            }
            return START_NOT_STICKY;
        }
        for (DownloadTask task : downloadList) {
            if (task.streamId.equals(streamId)) {
                return START_NOT_STICKY;
            }
        }
        DownloadItem item = new DownloadItem(intent.getStringExtra("download_type"), streamId,
                intent.getStringExtra("name"), intent.getStringExtra("image"), intent.getStringExtra("container"),
                intent.getStringExtra("url"));
        // A one-element array lets the lambda refer to the task it is passed to, which a plain
        // local could not do before being assigned.
        DownloadTask[] task = new DownloadTask[1];
        task[0] = new DownloadTask(getApplicationContext(), item, () -> downloadList.remove(task[0]));
        downloadList.add(task[0]);
        new Thread(task[0], "download").start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
