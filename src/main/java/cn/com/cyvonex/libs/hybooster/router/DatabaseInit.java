/*
 * Keeps one SQLite table of installed offline modules and runs every read and write as a task on a
 * single-thread executor, so tasks run one after another in the order they were submitted.
 * getInstance returns null until init is called. queryAllModules rebuilds each RouterTable by
 * parsing its config file again.
 */
package cn.com.cyvonex.libs.hybooster.router;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The router database: one row per offline web module (name, installed version, path of its
 * router config). Reads and writes run on one background thread.
 */
public final class DatabaseInit extends SQLiteOpenHelper {

    private static final String DB_NAME = "hybooster_router.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "router_module";

    /**
     * This field is volatile so the double-checked creation in init publishes the fully built
     * helper to other threads.
     */
    private static volatile DatabaseInit instance;

    /**
     * A single thread does all the work, so a saveModule queued before queryAllModules is already
     * visible to that query.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private DatabaseInit(Context context) {
        // The helper keeps only the application context, never an activity.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    /**
     * Only the first call creates the helper; later calls do nothing, whatever context they pass.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (DatabaseInit.class) {
                if (instance == null) {
                    instance = new DatabaseInit(context);
                }
            }
        }
    }

    /** The database made by init, or null before it. */
    public static DatabaseInit getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // module_name is the primary key, so each module has at most one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (module_name TEXT PRIMARY KEY, version TEXT NOT NULL, config_path TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This only creates the table if it is missing; nothing is dropped or migrated.
        onCreate(db);
    }

    /** Reads every module's table and hands the list to the callback on the database thread. */
    public void queryAllModules(final QueryCallback callback) {
        worker.execute(() -> {
            List<RouterTable> tables = new ArrayList<>();
            try (Cursor c = getReadableDatabase().query(TABLE,
                    new String[]{"module_name", "version", "config_path"}, null, null, null, null, null)) {
                while (c.moveToNext()) {
                    // A row whose config file is missing or malformed parses to null and is left
                    // out of the list, but the row stays in the table.
                    RouterTable table = RouterConfigLoader.parse(c.getString(0), c.getString(1), c.getString(2));
                    if (table != null) {
                        tables.add(table);
                    }
                }
            }
            // With a null callback the query still runs and its result is dropped.
            if (callback != null) {
                callback.onResult(tables);
            }
        });
    }

    public void saveModule(final String moduleName, final String version, final String configPath) {
        worker.execute(() -> {
            ContentValues values = new ContentValues();
            values.put("module_name", moduleName);
            values.put("version", version);
            values.put("config_path", configPath);
            // CONFLICT_REPLACE overwrites the module's existing row, so saving version 2 after
            // version 1 leaves only version 2.
            getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        });
    }

    public void deleteModule(final String moduleName) {
        worker.execute(() -> getWritableDatabase().delete(TABLE, "module_name=?", new String[]{moduleName}));
    }

    public void clearAll() {
        // This removes every row; the module files on disk are untouched.
        worker.execute(() -> getWritableDatabase().delete(TABLE, null, null));
    }
}
