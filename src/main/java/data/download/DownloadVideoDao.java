/*
 * Stores download tasks as rows of download_video, each tagged with this DAO's parentId, and maps
 * them back to DownloadTask objects. Every operation first calls ensureDatabase, which lazily
 * takes a reference-counted handle from the shared DownloadDatabaseHelper; close releases that
 * handle and the next operation reopens it. insert records only identity, state and creation time,
 * while sizes, file path and completion time arrive later through update, which matches rows by
 * task id and parentId.
 */
package data.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.SQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

import video.cache.task.DownloadTask;

@Instrumented
public class DownloadVideoDao {

    /**
     * Scopes update and delete to one owner; queryAll reads every owner's rows when it is null or
     * empty.
     */
    public String parentId;
    public Context context;
    /**
     * Null until ensureDatabase runs, and null again after close.
     */
    public SQLiteDatabase database;

    public DownloadVideoDao(Context context, String parentId) {
        this.context = context.getApplicationContext();
        this.parentId = parentId;
    }

    /**
     * The task id goes into video_url and the url into img_url, and queryAll reverses this
     * mapping. No column but id is unique, so inserting the same task twice yields two rows that
     * delete and update then both hit.
     */
    public void insert(DownloadTask download) {
        ensureDatabase();
        ContentValues values = new ContentValues();
        values.put("title", download.getFileName());
        values.put("video_url", download.getTaskId());
        values.put("img_url", download.getUrl());
        values.put("state", download.getState());
        values.put("create_time", download.getCreateTime());
        values.put("parent_id", parentId);
        SQLiteDatabase db = this.database;
        if (!(db instanceof SQLiteDatabase)) {
            db.insert("download_video", null, values);
        } else {
            SQLiteInstrumentation.insert(db, "download_video", null, values);
        }
    }

    /**
     * Removes every row with this task id under this parentId; rows of other owners are left
     * untouched.
     */
    public void delete(DownloadTask download) {
        ensureDatabase();
        SQLiteDatabase db = this.database;
        String[] whereArgs = {download.getTaskId(), this.parentId};
        if (!(db instanceof SQLiteDatabase)) {
            db.delete("download_video", "video_url=? AND parent_id=?", whereArgs);
        } else {
            SQLiteInstrumentation.delete(db, "download_video", "video_url=? AND parent_id=?", whereArgs);
        }
    }

    public List<DownloadTask> queryAll() {
        ensureDatabase();
        List<DownloadTask> downloads = new ArrayList<>();
        Cursor cursor = null;
        if (TextUtils.isEmpty(parentId)) {
            SQLiteDatabase db = this.database;
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("download_video", null, null, null, null, null, null);
            } else {
                cursor = SQLiteInstrumentation.query(db, "download_video", null, null, null, null, null, null);
            }
        } else {
            String[] selectionArgs = {parentId};
            SQLiteDatabase db = this.database;
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("download_video", null, "parent_id=?", selectionArgs, null, null, null);
            } else {
                cursor = SQLiteInstrumentation.query(db, "download_video", null, "parent_id=?", selectionArgs, null, null, null);
            }
        }
        // An exception while reading ends the loop but is swallowed, so the rows built so far are
        // still returned and the cursor is closed in finally.
        try {
            if (cursor.moveToFirst()) {
                do {
                    DownloadTask download = new DownloadTask();
                    download.setFileName(cursor.getString(cursor.getColumnIndex("title")));
                    download.setTaskId(cursor.getString(cursor.getColumnIndex("video_url")));
                    download.setUrl(cursor.getString(cursor.getColumnIndex("img_url")));
                    download.setState(cursor.getInt(cursor.getColumnIndex("state")));
                    // total_size holds downloaded bytes and current_size holds total bytes, the
                    // same pairing update writes, so values round-trip unchanged.
                    download.setDownloadedBytes(cursor.getLong(cursor.getColumnIndex("total_size")));
                    download.setTotalBytes(cursor.getLong(cursor.getColumnIndex("current_size")));
                    download.setFilePath(cursor.getString(cursor.getColumnIndex("video_path")));
                    download.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
                    download.setCompleteTime(cursor.getLong(cursor.getColumnIndex("download_complete_time")));
                    downloads.add(download);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return downloads;
    }

    /**
     * Double-checked under this DAO's monitor; acquireReference adds a count that close later
     * gives back, so closing one DAO does not close the database for others.
     */
    public final void ensureDatabase() {
        if (database == null) {
            synchronized (this) {
                if (database == null) {
                    SQLiteDatabase db = DownloadDatabaseHelper.getInstance(context).getWritableDatabase();
                    db.acquireReference();
                    database = db;
                }
            }
        }
    }

    /**
     * Rewrites the progress fields of rows matching task id and parentId; create_time and
     * parent_id keep their inserted values, and if no row matches nothing is written.
     */
    public void update(DownloadTask download) {
        ensureDatabase();
        ContentValues values = new ContentValues();
        values.put("title", download.getFileName());
        values.put("video_url", download.getTaskId());
        values.put("img_url", download.getUrl());
        values.put("state", download.getState());
        values.put("current_size", download.getTotalBytes());
        values.put("total_size", download.getDownloadedBytes());
        values.put("video_path", download.getFilePath());
        values.put("download_complete_time", download.getCompleteTime());
        SQLiteDatabase db = this.database;
        String[] whereArgs = {download.getTaskId(), this.parentId};
        if (!(db instanceof SQLiteDatabase)) {
            db.update("download_video", values, "video_url=? AND parent_id=?", whereArgs);
        } else {
            SQLiteInstrumentation.update(db, "download_video", values, "video_url=? AND parent_id=?", whereArgs);
        }
    }

    /**
     * Releases this DAO's reference to the shared database object, so other DAOs holding the same
     * instance keep it open; a later call reacquires it through ensureDatabase.
     */
    public void close() {
        synchronized (this) {
            if (this.database != null && this.database.isOpen()) {
                this.database.close();
                this.database = null;
            }
        }
    }
}
