/*
 * Opens one writable SQLite database when constructed and keeps it for all its methods. The tables
 * form four groups: seek tables keyed by stream_id and stream_name; item tables for recents,
 * favourites and downloads; server lists; and users and single streams. Favourite and download
 * rows carry the signed-in user's id from userPrefs, so each user sees only their own rows, while
 * recent rows carry no user id and are shared. Most methods take the table name as an argument,
 * and it must be one of the tables onCreate makes.
 */
package lantevik.streambox.utils.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import item.ItemChannel;

import items.DnsEntry;

import model.VodItem;

import prefs.AppPreferences;

/**
 * The app's SQLite store: the panel's server lists, the users signed in on this device, single
 * streams, and playback positions of movies and episodes.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Shared by movie_seek and epi_seek; seek and percent are stored as text and parsed back to
     * numbers on read.
     */
    private static final String SEEK_COLUMNS = "(id INTEGER PRIMARY KEY AUTOINCREMENT, stream_id TEXT, "
            + "stream_name TEXT, seek TEXT, percent TEXT)";
    /**
     * Shared by the two server-list tables.
     */
    private static final String DNS_COLUMNS = "(id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT)";

    /**
     * Shared by every recent, favourite and download table. Rating and container are filled only
     * for movies and series, and user_id only for favourites and downloads.
     */
    private static final String ITEM_COLUMNS = "(id INTEGER PRIMARY KEY AUTOINCREMENT, stream_id TEXT, name TEXT, "
            + "image TEXT, rating TEXT, category_id TEXT, container TEXT, user_id TEXT)";

    public final SQLiteDatabase db;
    private final Context context;
    /** The signed-in user, whose favourites and downloads the fav_ and download_ tables hold. */
    public final AppPreferences userPrefs;

    public DatabaseHelper(Context context) {
        // Version 1, so onUpgrade has nothing to do until this number rises.
        super(context, "streambox.db", null, 1);
        // Opening here runs onCreate on the first launch, so the tables exist before any method
        // below is called.
        db = getWritableDatabase();
        this.context = context;
        // Source of the user id that is written to and filtered by in the fav_ and download_
        // tables.
        userPrefs = new AppPreferences(context, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE movie_seek " + SEEK_COLUMNS);
        db.execSQL("CREATE TABLE epi_seek " + SEEK_COLUMNS);
        db.execSQL("CREATE TABLE tbl_dns_xui " + DNS_COLUMNS);
        db.execSQL("CREATE TABLE tbl_dns_stream " + DNS_COLUMNS);
        db.execSQL("CREATE TABLE tbl_users (id INTEGER PRIMARY KEY AUTOINCREMENT, user_type TEXT, any_name TEXT, "
                + "user_name TEXT, user_pass TEXT, user_url TEXT)");
        // Seven tables share the same item columns, so the same row helpers and getVodItems serve
        // all of them.
        for (String table : new String[]{"recent_movie", "recent_live", "fav_live", "fav_movie", "fav_series",
                "download_movie", "download_episode"}) {
            db.execSQL("CREATE TABLE " + table + " " + ITEM_COLUMNS);
        }
        db.execSQL("CREATE TABLE tbl_single_stream (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // One version so far.
    }

    /** Stores where playback of an item stopped, in ms and percent; one row per item. */
    public void addToSeek(String table, String seek, String percent, String streamId, String streamName) {
        // Deleting first keeps at most one row per stream_id and stream_name pair, so a later stop
        // replaces an earlier one.
        db.delete(table, "stream_id=? AND stream_name=?", new String[]{streamId, streamName});
        ContentValues values = new ContentValues();
        values.put("stream_id", streamId);
        values.put("stream_name", streamName);
        values.put("seek", seek);
        values.put("percent", percent);
        db.insert(table, null, values);
    }

    /** Where playback of an item stopped, in ms; 0 when never stored. */
    public int getSeekPosition(String table, String streamId, String streamName) {
        try (Cursor c = db.query(table, new String[]{"seek"}, "stream_id=? AND stream_name=?",
                new String[]{streamId, streamName}, null, null, null)) {
            // The stored text is parsed as a long and narrowed to int; when no row is found the
            // result is 0.
            return c.moveToFirst() ? (int) Long.parseLong(c.getString(0)) : 0;
        }
    }

    /** Puts a movie first in a recent list, which keeps the newest limit entries. */
    public void addToRecent(String table, VodItem item, int limit) {
        ContentValues values = row(item.streamId, item.name, item.imageUrl, item.categoryId);
        values.put("rating", item.rating);
        values.put("container", item.containerExtension);
        addRecent(table, values, limit);
    }

    /** Puts a channel first in a recent list, which keeps the newest limit entries. */
    public void addToRecent(String table, ItemChannel item, int limit) {
        addRecent(table, row(item.streamId, item.name, item.streamIcon, item.categoryId), limit);
    }

    private void addRecent(String table, ContentValues values, int limit) {
        // Removing an earlier row of the same stream lets the insert below give it the newest id,
        // moving it to the front instead of listing it twice.
        db.delete(table, "stream_id=?", new String[]{values.getAsString("stream_id")});
        db.insert(table, null, values);
        // Keeps the limit highest ids; for example, with limit 3 and ids 4, 7, 9 and 12, row 4 is
        // deleted.
        db.execSQL("DELETE FROM " + table + " WHERE id NOT IN (SELECT id FROM " + table
                + " ORDER BY id DESC LIMIT ?)", new Object[]{limit});
    }

    private static ContentValues row(String streamId, String name, String image, String categoryId) {
        ContentValues values = new ContentValues();
        values.put("stream_id", streamId);
        values.put("name", name);
        values.put("image", image);
        values.put("category_id", categoryId);
        return values;
    }

    /** Whether the signed-in user has this item in a favourites table. */
    public boolean isInTable(String table, String streamId) {
        // Counts only this stream's rows for the current user id, so another user's favourite does
        // not count.
        return android.database.DatabaseUtils.queryNumEntries(db, table, "stream_id=? AND user_id=?",
                new String[]{streamId, String.valueOf(userPrefs.getUserId())}) > 0;
    }

    /** Adds a channel to a favourites table of the signed-in user. */
    public void addToTable(String table, ItemChannel item, int unused) {
        ContentValues values = row(item.streamId, item.name, item.streamIcon, item.categoryId);
        values.put("user_id", String.valueOf(userPrefs.getUserId()));
        db.insert(table, null, values);
    }

    /** Adds a movie or series to a table of the signed-in user: favourites, or downloads with the file's extension. */
    public void addToTable(String table, VodItem item, int unused) {
        ContentValues values = row(item.streamId, item.name, item.imageUrl, item.categoryId);
        values.put("rating", item.rating);
        values.put("container", item.containerExtension);
        values.put("user_id", String.valueOf(userPrefs.getUserId()));
        db.insert(table, null, values);
    }

    public void removeFromTable(String table, String streamId) {
        // Removes only the current user's rows; other users' rows for the same stream stay.
        db.delete(table, "stream_id=? AND user_id=?", new String[]{streamId, String.valueOf(userPrefs.getUserId())});
    }

    /** A table's movies or series, newest first; for favourites and downloads only the signed-in user's. */
    public ArrayList<VodItem> getVodItems(String table) {
        ArrayList<VodItem> items = new ArrayList<>();
        // Recent tables carry no user_id, so they are read unfiltered; favourites and downloads
        // are limited to the current user.
        String where = table.startsWith("fav_") || table.startsWith("download_") ? "user_id=?" : null;
        String[] args = where == null ? null : new String[]{String.valueOf(userPrefs.getUserId())};
        try (Cursor c = db.query(table, new String[]{"name", "stream_id", "image", "rating", "category_id", "container"},
                where, args, null, null, "id DESC")) {
            while (c.moveToNext()) {
                items.add(new VodItem(c.getString(0), c.getString(1), c.getString(2),
                        c.getString(3) == null ? "0" : c.getString(3), c.getString(4), c.getString(5)));
            }
        }
        return items;
    }

    /** Whether a download of this item is recorded and its file, {streamId}{extension}, is on the device. */
    public Boolean checkDownload(String table, String streamId, String extension) {
        // Both checks must hold: a recorded download whose file is gone reads as not downloaded,
        // and so does a file with no row for this user.
        return isInTable(table, streamId) && downloadFile(streamId, extension).exists();
    }

    /** Where a download of this item is kept. */
    public File downloadFile(String streamId, String extension) {
        // streamId and extension are joined as given, with nothing between them, inside a
        // downloads folder under the app's files directory.
        return new File(new File(context.getFilesDir(), "downloads"), streamId + extension);
    }

    public boolean checkSeek(String table, String streamId, String streamName) {
        // True when addToSeek has stored a position for this item.
        return android.database.DatabaseUtils.queryNumEntries(db, table, "stream_id=? AND stream_name=?",
                new String[]{streamId, streamName}) > 0;
    }

    /** How far playback of an item got, in percent. */
    public long getSeek(String table, String streamId, String streamName) {
        try (Cursor c = db.query(table, new String[]{"percent"}, "stream_id=? AND stream_name=?",
                new String[]{streamId, streamName}, null, null, null)) {
            // Reads the percent column written by addToSeek; the result is 0 when nothing is
            // stored.
            return c.moveToFirst() ? Long.parseLong(c.getString(0)) : 0;
        }
    }

    /** The servers of one table (tbl_dns_xui or tbl_dns_stream), in the order the panel gave them. */
    public List<DnsEntry> getDnsList(String table) {
        List<DnsEntry> list = new ArrayList<>();
        // Ordered by id, which setDnsList assigns in list order.
        try (Cursor c = db.query(table, new String[]{"title", "url"}, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                list.add(new DnsEntry(c.getString(0), c.getString(1)));
            }
        }
        return list;
    }

    public void setDnsList(String table, List<DnsEntry> list) {
        // Replaces the whole table, so earlier entries are gone even when the new list is empty.
        db.delete(table, null, null);
        for (DnsEntry entry : list) {
            ContentValues values = new ContentValues();
            values.put("title", entry.title);
            values.put("url", entry.url);
            db.insert(table, null, values);
        }
    }

    /** Adds a signed-in user once per username and server; returns its id. */
    public long addUser(String type, String anyName, String userName, String password, String url) {
        // A user counts as the same when both name and server URL match; the type, display name
        // and password of an existing row are left as they were.
        try (Cursor c = db.query("tbl_users", new String[]{"id"}, "user_name=? AND user_url=?",
                new String[]{userName, url}, null, null, null)) {
            if (c.moveToFirst()) {
                // Returns the existing id without inserting a row.
                return c.getLong(0);
            }
        }
        ContentValues values = new ContentValues();
        values.put("user_type", type);
        values.put("any_name", anyName);
        values.put("user_name", userName);
        values.put("user_pass", password);
        values.put("user_url", url);
        // The new row id, or -1 when the insert fails.
        return db.insert("tbl_users", null, values);
    }

    /** The users signed in on this device, each with user_type, any_name, user_name, user_pass and user_url. */
    public List<ContentValues> getUsers() {
        List<ContentValues> users = new ArrayList<>();
        // All columns, id included, in sign-in order.
        try (Cursor c = db.query("tbl_users", null, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                ContentValues user = new ContentValues();
                for (String column : c.getColumnNames()) {
                    // Every value is read as a string, id included.
                    user.put(column, c.getString(c.getColumnIndexOrThrow(column)));
                }
                users.add(user);
            }
        }
        return users;
    }

    public long addSingleStream(String title, String url) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        // Each call adds a new row, so the same title and URL can be stored twice.
        return db.insert("tbl_single_stream", null, values);
    }

    /** The saved single streams as title and URL. */
    public List<DnsEntry> getSingleStreams() {
        List<DnsEntry> list = new ArrayList<>();
        try (Cursor c = db.query("tbl_single_stream", new String[]{"title", "url"}, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                list.add(new DnsEntry(c.getString(0), c.getString(1)));
            }
        }
        return list;
    }
}
