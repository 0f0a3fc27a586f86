/*
 * Keeps the whiteboard's per-page shape lists and current page in step between this device and the
 * room. Local shapes enter through sendActions, which stores them by page, publishes them and
 * refreshes listeners. Remote ones enter through didReceivedNotification and onRoomMessage, which
 * turn message JSON into TL_PadAction objects with fromJson and store or remove them by message
 * id. The message id is the shape's own id, and toJson and fromJson use the same field names, so a
 * shape survives the round trip. store, remove and clear share the instance lock.
 */
package com.talmeno.manage;

import android.content.Context;
import android.graphics.PointF;

import com.talmeno.bean.LaserPenBean;
import com.talmeno.bean.ShowPageBean;
import com.talmeno.bean.TL_PadAction;
import com.talmeno.interfaces.FaceShareControl;
import com.talmeno.utils.ColorUtils;
import com.talmeno.utils.TKLog;
import com.velmeren.room.TKNotificationCenter;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The shared whiteboard's data: the page shown, the shapes drawn on each page and the laser
 * pointer, kept in step with the room. Shapes drawn here are sent as "SharpsChange" room
 * messages (saved in the room, so late joiners get them); shapes from others arrive through the
 * room SDK's message notification (1004) and are stored by page key "{fileId}-{page}". PaintPad
 * views listen for changes and redraw.
 */
public class SharePadMgr implements FaceShareControl, TKNotificationCenter.NotificationCenterDelegate {

    /** Notification of a room message relayed to the whiteboard. */
    public static final int NOTIFY_REMOTE_MSG = 1004;
    /**
     * Room message name that marks a board shape; onRoomMessage picks shape messages by it.
     */
    public static final String SHAPE_MSG = "SharpsChange";

    /**
     * volatile for the double-checked getInstance.
     */
    private static volatile SharePadMgr instance;

    /**
     * init keeps only the application context, so the singleton does not hold on to an Activity.
     */
    public Context mAppContext;
    /**
     * Starts as the default page and is replaced whole by each ShowPage message and by clear.
     */
    public ShowPageBean mCurrentShareDoc = new ShowPageBean();
    public LaserPenBean mLaserPenBean;
    /** Shapes per page key "{fileId}-{page}". */
    public final Map<String, List<TL_PadAction>> mSumLetty = new HashMap<>();
    /** Shapes drawn here that the page layer has not taken over yet. */
    public final List<TL_PadAction> topActions = new CopyOnWriteArrayList<>();

    /**
     * Copy-on-write lists let a listener unregister itself during notification without a
     * ConcurrentModificationException.
     */
    private final List<DataChangeListener> dataChangeListeners = new CopyOnWriteArrayList<>();
    private final List<TopDataChangeListener> topDataChangeListeners = new CopyOnWriteArrayList<>();

    public static SharePadMgr getInstance() {
        if (instance == null) {
            synchronized (SharePadMgr.class) {
                if (instance == null) {
                    instance = new SharePadMgr();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        mAppContext = context.getApplicationContext();
    }

    /** A new shape id. */
    public String getUUID() {
        return UUID.randomUUID().toString();
    }

    public void addOnDataChangeListener(DataChangeListener listener) {
        // Duplicates are ignored, so a view registered twice still refreshes once.
        if (!dataChangeListeners.contains(listener)) {
            dataChangeListeners.add(listener);
        }
    }

    public void removeOnDataChangeListener(DataChangeListener listener) {
        dataChangeListeners.remove(listener);
        // A listener that implements both interfaces is dropped from both lists by this one call.
        if (listener instanceof TopDataChangeListener) {
            topDataChangeListeners.remove(listener);
        }
    }

    public void addOnTopDataChangeListener(TopDataChangeListener listener) {
        if (!topDataChangeListeners.contains(listener)) {
            topDataChangeListeners.add(listener);
        }
    }

    /** Tells the top layer to redraw. */
    public void informTop() {
        for (TopDataChangeListener listener : topDataChangeListeners) {
            listener.onChange();
        }
    }

    private void informData() {
        for (DataChangeListener listener : dataChangeListeners) {
            listener.onRefresh();
        }
    }

    /**
     * Page may be a String or a number: file "12" with page 3 and with page "3" both give "12-3".
     */
    public static String pageKey(String fileId, Object page) {
        return fileId + "-" + page;
    }

    /** Clears every page's shapes (a new room or class over). */
    public synchronized void clear() {
        mSumLetty.clear();
        topActions.clear();
        mLaserPenBean = null;
        mCurrentShareDoc = new ShowPageBean();
        informData();
    }

    // ---- sending ----

    /** mode 1: the finished shape is stored for its page and sent to the others in the room. */
    @Override
    public void sendActions(int mode, TL_PadAction action) {
        // Any mode other than 1 is ignored.
        if (action == null || mode != 1) {
            return;
        }
        // fromID is stamped with this user's peer id when the room knows who we are; otherwise it
        // keeps its earlier value.
        RoomUser me = TKRoomManager.getInstance().getMySelf();
        if (me != null) {
            action.fromID = me.getPeerId();
        }
        // Stored before sending, so the shape stays on the page even if building the JSON fails.
        store(action);
        // The shape moves from the top layer to its page list.
        topActions.remove(action);
        try {
            // The shape id doubles as the message id, so a later delete of that message removes
            // this shape through remove.
            TKRoomManager.getInstance().pubMsg(SHAPE_MSG, action.id, "__allExceptSender", toJson(action).toString(), true, 0);
        } catch (JSONException e) {
            // On failure only the sending is skipped; the local copy and the refresh still happen.
            TKLog.e("SharePadMgr", "shape not sent: " + e);
        }
        informData();
    }

    private synchronized void store(TL_PadAction action) {
        // Page key from the shape's own document and page, e.g. "12-3".
        String key = pageKey(action.nDocID, action.nPage);
        List<TL_PadAction> list = mSumLetty.get(key);
        if (list == null) {
            list = new ArrayList<>();
            mSumLetty.put(key, list);
        }
        // A shape already on the page with the same id is replaced in place, so repeated sends or
        // echoes do not duplicate it.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id != null && list.get(i).id.equals(action.id)) {
                list.set(i, action);
                return;
            }
        }
        list.add(action);
    }

    /**
     * A delete carries only the message id, so every page is searched; id must not be null.
     */
    private synchronized void remove(String id) {
        for (List<TL_PadAction> list : mSumLetty.values()) {
            // Walking backward lets a removal not skip the next element.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (id.equals(list.get(i).id)) {
                    list.remove(i);
                }
            }
        }
    }

    static JSONObject toJson(TL_PadAction a) throws JSONException {
        JSONObject shape = new JSONObject();
        // A shape without a mode is sent as ft_line.
        shape.put("className", a.nActionMode == null ? TL_PadAction.factoryType.ft_line.name() : a.nActionMode.name());
        shape.put("color", ColorUtils.toHexArgb(android.graphics.Color.alpha(a.nPenColor), android.graphics.Color.red(a.nPenColor),
                android.graphics.Color.green(a.nPenColor), android.graphics.Color.blue(a.nPenColor)));
        shape.put("width", a.nPenWidth);
        shape.put("fill", a.bIsFill);
        shape.put("text", a.sText == null ? "" : a.sText);
        shape.put("textWidth", a.nTextWidth);
        shape.put("points", points(a.alActionPoint));
        shape.put("wirePoints", points(a.points));
        // End points are written only when set; fromJson reads a missing one back as null.
        if (a.ptSizingEnd != null) {
            shape.put("end", point(a.ptSizingEnd));
        }
        if (a.ptSizingEndPointf != null) {
            shape.put("wireEnd", point(a.ptSizingEndPointf));
        }
        JSONArray pressure = new JSONArray();
        for (Double p : a.pressure) {
            pressure.put(p);
        }
        shape.put("pressure", pressure);
        // The shape goes inside an envelope that also names the event, the action, the shape id,
        // the file and the page.
        JSONObject data = new JSONObject();
        data.put("eventType", "shapeSaveEvent");
        data.put("actionName", "AddShapeAction");
        data.put("shapeId", a.id);
        data.put("fileid", a.nDocID);
        data.put("page", a.nPage);
        data.put("data", shape);
        return data;
    }

    /**
     * Returns null when there is no "data" object or the className names no known tool.
     */
    static TL_PadAction fromJson(String id, String fromId, JSONObject data) {
        JSONObject shape = data.optJSONObject("data");
        if (shape == null) {
            return null;
        }
        TL_PadAction a = new TL_PadAction();
        a.id = id;
        a.sID = id;
        a.fromID = fromId;
        // A missing file or page falls back to "0" and "1", the same defaults ShowPageBean uses.
        a.nDocID = data.optString("fileid", "0");
        a.nPage = data.optString("page", "1");
        try {
            // optString gives "" for a missing className, and valueOf("") throws, so such shapes
            // are dropped too.
            a.nActionMode = TL_PadAction.factoryType.valueOf(shape.optString("className"));
        } catch (IllegalArgumentException e) {
            return null;
        }
        // Missing colour and width fall back to opaque black and 1.
        a.nPenColor = ColorUtils.parse(shape.optString("color", "#FF000000"));
        a.nPenWidth = shape.optInt("width", 1);
        a.bIsFill = shape.optBoolean("fill");
        a.sText = shape.optString("text");
        a.nTextWidth = shape.optInt("textWidth");
        readPoints(shape.optJSONArray("points"), a.alActionPoint);
        readPoints(shape.optJSONArray("wirePoints"), a.points);
        a.ptSizingEnd = readPoint(shape.optJSONArray("end"));
        a.ptSizingEndPointf = readPoint(shape.optJSONArray("wireEnd"));
        JSONArray pressure = shape.optJSONArray("pressure");
        for (int i = 0; pressure != null && i < pressure.length(); i++) {
            // A pressure entry that is not a number reads as 0.5.
            a.pressure.add(pressure.optDouble(i, 0.5));
        }
        // Received shapes arrive finished and marked new, unlike local ones still being drawn.
        a.isDraw = true;
        a.mClear = 0;
        a.isThouchUp = true;
        a.isNew = true;
        return a;
    }

    private static JSONArray points(List<PointF> list) throws JSONException {
        JSONArray out = new JSONArray();
        for (PointF p : list) {
            out.put(point(p));
        }
        return out;
    }

    /**
     * Each point is written as a two-element array [x, y].
     */
    private static JSONArray point(PointF p) throws JSONException {
        JSONArray xy = new JSONArray();
        xy.put(p.x);
        xy.put(p.y);
        return xy;
    }

    private static void readPoints(JSONArray array, List<PointF> into) {
        for (int i = 0; array != null && i < array.length(); i++) {
            // Entries that are not arrays of at least two values are skipped instead of failing
            // the whole shape.
            PointF p = readPoint(array.optJSONArray(i));
            if (p != null) {
                into.add(p);
            }
        }
    }

    private static PointF readPoint(JSONArray xy) {
        if (xy == null || xy.length() < 2) {
            return null;
        }
        // Extra values after x and y are ignored; a non-numeric coordinate becomes NaN.
        return new PointF((float) xy.optDouble(0), (float) xy.optDouble(1));
    }

    // ---- receiving ----

    /**
     * 1004 args: pubMsg (true) or delMsg, id, name, ts, data, save, fromId, associatedMsgID,
     * associatedUserID, message JSON.
     */
    @Override
    public void didReceivedNotification(int id, Object... args) {
        // Other notifications, and 1004 with fewer than seven arguments, are ignored.
        if (id != NOTIFY_REMOTE_MSG || args == null || args.length < 7) {
            return;
        }
        // Boolean.TRUE.equals treats a null or non-Boolean first argument as a delete.
        boolean pub = Boolean.TRUE.equals(args[0]);
        // The id, name and sender must be Strings, or these casts throw.
        String msgId = (String) args[1];
        String name = (String) args[2];
        Object data = args[4];
        String fromId = (String) args[6];
        onRoomMessage(pub, msgId, name, data, fromId, args.length > 5 && Boolean.TRUE.equals(args[5]));
    }

    /** A room message for the board: shapes, page changes, class over. */
    public void onRoomMessage(boolean pub, String msgId, String name, Object data, String fromId, boolean inList) {
        // May be null; a delete does not need the body.
        JSONObject json = toJsonObject(data);
        if (SHAPE_MSG.equals(name)) {
            // A deleted shape message removes that shape from whichever page holds it.
            if (!pub) {
                remove(msgId);
            } else if (json != null) {
                TL_PadAction action = fromJson(msgId, fromId, json);
                if (action != null) {
                    // Records the save flag from the notification on the shape.
                    action.inList = inList;
                    store(action);
                }
            }
            // Listeners refresh even when the body could not be parsed.
            informData();
        } else if ("ShowPage".equals(name) && pub && json != null) {
            JSONObject filedata = json.optJSONObject("filedata");
            if (filedata != null) {
                ShowPageBean doc = new ShowPageBean();
                doc.getFiledata().setFileid(filedata.optString("fileid", "0"));
                doc.getFiledata().setCurrpage(filedata.optInt("currpage", 1));
                doc.getFiledata().setPagenum(filedata.optInt("pagenum", 1));
                doc.setMedia(json.optBoolean("isMedia"));
                mCurrentShareDoc = doc;
                // File "0" selects whiteboard position 0, and any other file selects position 1.
                WhiteBoradConfig.getsInstance().setWhiteBoardPosition("0".equals(doc.getFiledata().getFileid()) ? 0 : 1);
                informData();
            }
        } else if ("ClassBegin".equals(name) && !pub) {
            clear();
        }
    }

    /**
     * Accepts a JSONObject as is, parses a String and wraps a Map; a bad string or any other type
     * gives null.
     */
    private static JSONObject toJsonObject(Object data) {
        try {
            if (data instanceof JSONObject) {
                return (JSONObject) data;
            }
            if (data instanceof String) {
                return new JSONObject((String) data);
            }
            if (data instanceof Map) {
                return new JSONObject((Map<?, ?>) data);
            }
        } catch (JSONException e) {
            TKLog.e("SharePadMgr", "bad board message: " + e);
        }
        return null;
    }

    /**
     * Told through informData whenever stored shapes or the current page change.
     */
    public interface DataChangeListener {
        void onRefresh();
    }

    /**
     * Told only through informTop, for redrawing the top layer.
     */
    public interface TopDataChangeListener {
        void onChange();
    }
}
