/*
 * Runs one clear-data action chosen by kind and then refreshes the settings screen. It writes its
 * outcome into the activity's public fields (cacheSize and the cleared flags) before calling
 * setupItems, so the rebuilt list reads the new state. The cache branch works on files, the seek
 * branches on database tables, and the catalogue branch on PrefsStore and the stored dates.
 */
package tasks;

import java.io.File;

import androidx.nemosofts.utils.FormatUtils;

import config.AppConfig;

import lantevik.streambox.activity.SettingClearDataActivity;

import storage.PrefsStore;

/**
 * Mode 16: the clear-data task of SettingClearDataActivity.clearData(kind, dateKey). "cache"
 * empties the cache directories and measures them again; "movie_seek" and "epi_seek" drop those
 * playback positions; "live", "movie" and "series" drop that stored catalogue and reset its date, which
 * the home rereads when it shows again.
 * Then the progress dialog closes and the list is rebuilt.
 */
public final class ClearDataTask implements Runnable {

    public final int mode;
    public final SettingClearDataActivity activity;
    public final String kind;
    public final String dateKey;

    public ClearDataTask(SettingClearDataActivity activity, String kind, String dateKey, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.kind = kind;
        this.dateKey = dateKey;
    }

    @Override
    public final void run() {
        // Any kind other than cache and the two seek tables falls to default, and there anything
        // but "live" or "movie" counts as series.
        switch (kind) {
            case "cache":
                deleteContents(activity.getCacheDir());
                deleteContents(activity.getExternalCacheDir());
                // Measured after deleting, so the screen shows what is left; files that could not
                // be deleted still count.
                activity.cacheSize = FormatUtils.formatFileSize(
                        SettingClearDataActivity.calculateDirSize(activity.getCacheDir())
                                + SettingClearDataActivity.calculateDirSize(activity.getExternalCacheDir()));
                break;
            case "movie_seek":
                // kind is used directly as the table name, and a null where clause makes
                // SQLiteDatabase.delete remove every row.
                activity.database.db.delete(kind, null, null);
                activity.movieSeekCleared = true;
                break;
            case "epi_seek":
                activity.database.db.delete(kind, null, null);
                activity.episodeSeekCleared = true;
                break;
            default:
                new PrefsStore(activity).removeStreams(kind);
                activity.settings.resetDate(dateKey);
                // A global flag is raised so the stored dates are read again elsewhere; this code
                // only sets it.
                AppConfig.isUpdateDates = Boolean.TRUE;
                if (kind.equals("live")) {
                    activity.liveCleared = true;
                } else if (kind.equals("movie")) {
                    activity.movieCleared = true;
                } else {
                    activity.seriesCleared = true;
                }
                break;
        }
        // Dismiss and rebuild run after every branch, so the list always shows the new size or
        // cleared flags.
        activity.progressDialog.dismiss();
        activity.setupItems();
    }

    /**
     * Empties dir recursively but keeps dir itself. A child directory is emptied before its own
     * delete, since File.delete fails on a non-empty directory. A null dir (no external cache) or
     * a listing that fails returns with nothing done, and failed deletes are ignored.
     */
    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }
}
