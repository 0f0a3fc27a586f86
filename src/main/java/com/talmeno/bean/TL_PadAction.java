package com.talmeno.bean;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;

import java.util.ArrayList;

/**
 * One whiteboard drawing (a "shape" of the room's SharpsChange messages): its tool, colour,
 * width, the points in board-relative units and the page of the document it was drawn on.
 * {@link #alActionPoint} holds the points relative to the board (0..1), {@link #points} the same
 * points in the 960-high exchange space used on the wire.
 */
public class TL_PadAction {

    public enum factoryType {
        ft_line, ft_arrowLine, ft_markerPen, ft_Rectangle, ft_Ellipse, ft_Text, ft_Eraser, ft_finger
    }

    /** Message id: "{uuid}###_SharpsChange_{docId}_{page}". */
    public String id;
    /** Local id of the action object. */
    public String sID;
    public String fromID;
    public String nDocID;
    public String nPage;
    public factoryType nActionMode;
    public int nPenColor;
    public int nPenWidth;
    public boolean bIsFill;
    public String sText;
    public int nTextWidth;
    public int boardType;
    /** 0 = drawn normally; non-zero = removed by a clear. */
    public int mClear;
    public boolean isDraw;
    /** Drawn here and not yet confirmed by the room. */
    public boolean isNew;
    /**
     * Set from the room message's save flag when the shape is received.
     */
    public boolean inList;
    public boolean isThouchUp;
    public ArrayList<PointF> alActionPoint = new ArrayList<>();
    /**
     * Sent as "wirePoints", while alActionPoint is sent as "points".
     */
    public ArrayList<PointF> points = new ArrayList<>();
    /**
     * One entry per point where known; unreadable received entries become 0.5.
     */
    public ArrayList<Double> pressure = new ArrayList<>();
    public PointF ptSizingEnd;
    /**
     * Sent as "wireEnd", while ptSizingEnd is sent as "end".
     */
    public PointF ptSizingEndPointf;
    public Path LinePath;
    public Region HotRegion;
    public Rect CoverArea;
}
