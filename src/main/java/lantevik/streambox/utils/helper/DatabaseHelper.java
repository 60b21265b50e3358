package lantevik.streambox.utils.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite store: playback positions of movies and episodes.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String SEEK_COLUMNS = "(id INTEGER PRIMARY KEY AUTOINCREMENT, stream_id TEXT, "
            + "stream_name TEXT, seek TEXT, percent TEXT)";

    public final SQLiteDatabase db;

    public DatabaseHelper(Context context) {
        super(context, "streambox.db", null, 1);
        db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE movie_seek " + SEEK_COLUMNS);
        db.execSQL("CREATE TABLE epi_seek " + SEEK_COLUMNS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // One version so far.
    }
}
