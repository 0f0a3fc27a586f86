/*
 * Opens the SQLite file that stores download records, creating the download_video table on a fresh
 * install and adding the download_complete_time column when moving from version 1 to 2.
 * getInstance hands out one helper per process, and every statement is issued through
 * SQLiteInstrumentation when db is a non-null SQLiteDatabase.
 */
package data.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.SQLiteInstrumentation;

@Instrumented
public class DownloadDatabaseHelper extends SQLiteOpenHelper {
    public static String databaseName = "app_db_download";
    public static DownloadDatabaseHelper instance;
    /**
     * Version 2 is the schema that includes download_complete_time; a device holding a version 1
     * file gets onUpgrade on first open.
     */
    private static final int DATABASE_VERSION_FOR_ADD_COMPLETE = 2;

    public DownloadDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Double-checked locking: the first caller's context builds the shared helper, and contexts
     * passed in later calls are ignored.
     */
    public static DownloadDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadDatabaseHelper.class) {
                if (instance == null) {
                    instance = new DownloadDatabaseHelper(context, databaseName, null, DATABASE_VERSION_FOR_ADD_COMPLETE);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The instanceof test passes for any non-null db, so the statement goes through
        // SQLiteInstrumentation.execSQL.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS download_video (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, video_url TEXT, img_url TEXT, state INTEGER, total_size LONG, current_size LONG,video_path TEXT,create_time LONG,parent_id TEXT,download_complete_time LONG default 0);");
            return;
        }
        SQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS download_video (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, video_url TEXT, img_url TEXT, state INTEGER, total_size LONG, current_size LONG,video_path TEXT,create_time LONG,parent_id TEXT,download_complete_time LONG default 0);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the 1-to-2 step is handled, adding the column with the same default 0 that onCreate
        // uses, so existing rows read 0 like fresh ones; any other version pair leaves the schema
        // unchanged.
        if (newVersion == DATABASE_VERSION_FOR_ADD_COMPLETE && oldVersion == 1) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("ALTER TABLE download_video ADD COLUMN download_complete_time LONG default 0");
                return;
            }
            SQLiteInstrumentation.execSQL(db, "ALTER TABLE download_video ADD COLUMN download_complete_time LONG default 0");
        }
    }
}
