/*
 * Keeps the room's documents as ShareDoc objects and rebuilds the list from scratch each time a
 * file-list notification arrives. didReceivedNotification accepts the list as a JSONArray or as
 * JSON text and hands it to setFileList. setFileList also records the first type-1 entry as the
 * default document. Readers get a copy of the list or the default entry. Every method that reads
 * or writes the list or the default entry locks the same instance, so a reader never sees a
 * half-built list.
 */
package com.talmeno.manage;

import com.velmeren.room.TKNotificationCenter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's documents for the whiteboard. The room SDK posts the file list as notification 1003
 * (a JSONArray of files; RoomSession registers this manager for it on every join); the entry with
 * type 1 is the room's default document.
 */
public class WhiteBoradManager implements TKNotificationCenter.NotificationCenterDelegate {

    public static final int NOTIFY_FILE_LIST = 1003;

    private static volatile WhiteBoradManager instance;
    private final List<ShareDoc> docList = new ArrayList<>();
    private ShareDoc defaultFileDoc;

    public static WhiteBoradManager getInstance() {
        if (instance == null) {
            synchronized (WhiteBoradManager.class) {
                if (instance == null) {
                    instance = new WhiteBoradManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        // Other notification ids, and calls that carry no arguments, are ignored and leave the
        // current list as it is.
        if (id == NOTIFY_FILE_LIST && args != null && args.length > 0) {
            JSONArray files = null;
            if (args[0] instanceof JSONArray) {
                files = (JSONArray) args[0];
            } else if (args[0] instanceof String) {
                // Text that does not parse, or a payload of any other type, leaves files null, and
                // setFileList then empties the list.
                try {
                    files = new JSONArray((String) args[0]);
                } catch (Exception ignored) {
                    files = null;
                }
            }
            setFileList(files);
        }
    }

    public synchronized void setFileList(JSONArray files) {
        // Clearing first makes each notification replace the list rather than add to it.
        docList.clear();
        defaultFileDoc = null;
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length(); i++) {
            // optJSONObject gives null for entries that are not objects, so those entries are
            // skipped.
            JSONObject file = files.optJSONObject(i);
            if (file == null) {
                continue;
            }
            ShareDoc doc = new ShareDoc(file);
            docList.add(doc);
            // The first type-1 entry wins. For entry types [0, 1, 1], the entry at index 1 becomes
            // the default and the one at index 2 is only listed.
            if (file.optInt("type") == 1 && defaultFileDoc == null) {
                defaultFileDoc = doc;
            }
        }
    }

    public synchronized List<ShareDoc> getDocList() {
        // A copy is returned so callers can iterate without holding the lock, and their changes
        // never reach docList.
        return new ArrayList<>(docList);
    }

    /** The room's default document, or null when it has none. */
    public synchronized ShareDoc getDefaultFileDoc() {
        return defaultFileDoc;
    }

    public synchronized void clear() {
        docList.clear();
        defaultFileDoc = null;
    }

    /** One document of the room. */
    public static class ShareDoc {
        private final String fileid;
        private final String filename;
        private final int pagenum;
        private final int fileWidth;
        private final int fileHeight;
        private final boolean notExists;

        public ShareDoc(JSONObject file) {
            fileid = file.optString("fileid");
            filename = file.optString("filename");
            // optInt yields 0 when the key is missing or not a number, so pagenum, width and
            // height read 0 in that case.
            pagenum = file.optInt("pagenum");
            fileWidth = file.optInt("width");
            fileHeight = file.optInt("height");
            // The fallback of 1 means a file without a status counts as existing. Only an explicit
            // 0 marks it as removed.
            notExists = file.optInt("status", 1) == 0;
        }

        public String getFileid() {
            return fileid;
        }

        public String getFilename() {
            return filename;
        }

        public int getPagenum() {
            return pagenum;
        }

        public int getFileWidth() {
            return fileWidth;
        }

        public int getFileHeight() {
            return fileHeight;
        }

        /** True when the file was removed on the server (status 0). */
        public boolean isNotExists() {
            return notExists;
        }
    }
}
