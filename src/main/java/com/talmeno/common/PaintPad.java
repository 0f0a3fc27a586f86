/*
 * Draws and records whiteboard strokes over a shared document page. Touch events pick a drawing
 * mode from the current tool settings and build a TL_PadAction. Its points are kept twice: as
 * fractions of the board rectangle (alActionPoint) and in a logical space 960 units high (points).
 * On release the action goes to the sync interface and the manager's topActions. onDraw fills the
 * board background, then replays the manager's stored actions for the shown file and page, the
 * laser dot and the stroke still in progress, turning logical points back into screen pixels each
 * time. The board rectangle m_rcBK and the logical size m_nOldWidth/m_nOldHeight feed the
 * conversions, so setDrawSize or checkBkImageSize must run before points are converted.
 */
package com.talmeno.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.talmeno.Constant;
import com.talmeno.R;
import com.talmeno.bean.LaserPenBean;
import com.talmeno.bean.ShowPageBean;
import com.talmeno.bean.TL_PadAction;
import com.talmeno.bean.TL_PadAction.factoryType;
import com.talmeno.custom.WhiteInputPop;
import com.talmeno.interfaces.EditTextInputControl;
import com.talmeno.interfaces.FaceShareControl;
import com.talmeno.interfaces.OnPaintPadLinkEdusdkListener;
import com.talmeno.interfaces.OnSendClickListener;
import com.talmeno.interfaces.PaintPadActionUp;
import com.talmeno.manage.SharePadMgr;
import com.talmeno.manage.WBSession;
import com.talmeno.manage.WhiteBoradConfig;
import com.talmeno.utils.ColorUtils;
import com.talmeno.utils.MarkPenUtils;
import com.zalnotra.tools.Tools;
import com.openrum.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.openrum.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.velmeren.room.TKRoomManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A View that is both the drawing surface and a SharePadMgr listener. At attach time isDisplayDraw
 * decides whether it listens for regular data changes or top-layer changes, so setDrawShow has to
 * be called before the view is attached.
 */
@Instrumented
public class PaintPad extends View implements SharePadMgr.DataChangeListener, SharePadMgr.TopDataChangeListener {
    /**
     * 响应区域边距
     */
    private static final int ActionBorder = 15;
    /**
     * Shader of the laser dot; paintLaser rebuilds it on every call, centred on the dot.
     */
    private RadialGradient radialGradient;
    /**
     * 文字宽度
     */
    private int nTextWidth;
    /**
     * Context stored by setContext; the drawing code reads resources through getResources()
     * instead.
     */
    private Context mContext;
    /**
     * Top-left corner of the last finger marker drawn; with peerid it decides whether a new
     * removal message is queued.
     */
    private int fingerX, fingerY;
    /**
     * Id prefix fetched from the manager each time an action is created; it becomes the start of
     * the action's id string.
     */
    private String UUID;
    /**
     * 当前动作
     */
    private TL_PadAction m_tl_CurrentPadAction = null;
    /**
     * 当前动作模式
     */
    private TL_PadAction.factoryType m_nActionMode = null;
    /**
     * 笔宽度
     */
    private int m_nPenWidth = 10;
    /**
     * 笔颜色
     */
    private int m_nPenColor = Color.parseColor("#000000");

    /**
     * 原始版卡大小
     */
    private RectF m_rcOriginBK = new RectF();
    /**
     * 文件图形横向大小
     */
    private int m_nOldWidth = -1;
    /**
     * 文件图形纵向大小
     */
    private int m_nOldHeight = -1;
    /**
     * 当前显示的版卡大小
     */
    private RectF m_rcBK = new RectF();
    /**
     * Copy of m_rcBK taken by insertText when the text popup opens. The next relativePoint call
     * uses it in place of the live rectangle and then sets it back to null, so it serves one
     * conversion only.
     */
    private RectF m_orgRcBK = null;
    /**
     * 图形哈希值
     */
    private int m_nBitHashCode = 0;
    /**
     * 是否可以进行上下左右移动操作
     */
    private boolean isMove = false;
    /**
     * 移动起始点
     */
    private PointF mfMovePoint = new PointF();
    /**
     * 白板数据管理
     */
    private SharePadMgr m_thisPadMgr;
    /**
     * 交互控制
     */
    private FaceShareControl m_iSync;
    /**
     * Fill flag picked in onTouchDown from the tool. For the pen it also separates the filled
     * marker (fountainPen) from the translucent one (nitePen).
     */
    private boolean m_bActionfill;
    /**
     * Tool chosen by the host. With defaule, onTouchEvent returns false, so no stroke starts and
     * the touch goes to views below.
     */
    private ToolsType mToolsType = ToolsType.defaule;
    /**
     * The mTools fields are read only in onTouchDown, where they are copied into m_nActionMode,
     * m_nPenWidth and m_nPenColor. A change made while a stroke is in progress takes effect from
     * the next touch down.
     */
    private ToolsPenType mToolsPenType = ToolsPenType.fountainPen;
    private int mToolsPenColor = Color.parseColor("#000000");
    private int mToolsPenProgress = 5;
    private int mToolsFontColor = Color.parseColor("#000000");
    private int mToolsFontSize = 18;
    private ToolsFormType mToolsFormType = ToolsFormType.hollow_rectangle;
    private int mToolsFormColor = Color.parseColor("#000000");
    private int mToolsFormWidth = 5;
    /**
     * Used as the eraser's width; the eraser keeps whatever m_nPenColor was last set, since it
     * clears pixels and ignores colour.
     */
    private int mToolsEraserWidth = 10;
    /**
     * Popup created by initInputPop. insertText and closeInputWindowPop call it without a null
     * check, so initInputPop must run before the text tool is used.
     */
    private WhiteInputPop inputWindowPop;
    /**
     * Optional callback that shows, updates and removes an on-screen text preview while the popup
     * is open.
     */
    private EditTextInputControl mEditTextInputControl;

    /**
     * Cleared on up, cancel and pointer-up events; onTouchMove reads it together with isMove to
     * decide whether to let a drag pass.
     */
    private boolean isZoom;
    private float beforeLenght;
    /**
     * Size and offsets of the largest rectangle with a 1.414 height-to-width ratio that fits the
     * board, centred along the spare axis; computed in checkBkImageSize.
     */
    private int bluePenRectWid;
    private int bluePenRectHid;
    private int bluePenRectPaddingLeft;
    private int bluePenRectPaddingTop;
    private OnPaintPadLinkEdusdkListener linkEdusdkListener;
    /**
     * True while the 500 ms partial-send loop of onRealTimeRendering runs. It is reset on down, up
     * and pointer events so the next stroke can start its own loop.
     */
    private boolean isRealTimeRender;
    /**
     * Point count of the current stroke at its last partial send; the loop sends again only after
     * more than 5 new points.
     */
    private int movePaintCount;
    private PaintPadMoveInterface mPaintPadMoveInterface;
    /**
     * Touch-down position in view pixels. onTouchMove skips move points whose x or y equals it.
     */
    private float downX, downY;
    private boolean isScreenShot;
    private String filePath;
    /**
     * When true the view draws only the manager's topActions over an unchanged background and
     * listens for top-layer changes; set through setDrawShow.
     */
    private boolean isDisplayDraw = false;
    /**
     * When true onDraw paints the background but no strokes. setHideDraw turns it back off unless
     * RoomControler.isHideDrawPath() allows hiding.
     */
    private boolean isHideDraw = false;
    /**
     * Receives the end point and sender of a newly drawn action once, at the moment paintPadAction
     * clears pad.isNew.
     */
    private PaintPadActionUp mPaintPadActionUp;
    /**
     * Time of the last accepted move point, for the 10 ms throttle. Touch up sets it to 0, so the
     * first move of the next stroke always passes the time check.
     */
    private long lastTouchMoveTime;
    /**
     * Sender of the last finger marker drawn; a different sender queues a new removal message even
     * at the same spot.
     */
    private String peerid = "";
    int padSizeMode = 2;

    /**
     * Converts the live drag point pf, given as board fractions, into logical units and stores it
     * as ptSizingEndPointf. unWithXYLine uses it as the second point while points holds only the
     * start. y is scaled by 960 and x by xBl, 960 times the width/height ratio. For rectangles and
     * ellipses the result is an offset from the first stored point, as in withXY. Example with a
     * 1280x720 logical size: xBl = 960/720*1280 ≈ 1706.67, so pf (0.5, 0.5) becomes (853.33, 480),
     * or (753.33, 380) for a rectangle starting at (100, 100).
     */
    private void WhithXYPointF(TL_PadAction td, PointF pf) {
        double yBl = 960;
        double xBl = 960 / ((double) m_nOldHeight) * m_nOldWidth;
        if (td.nActionMode == factoryType.ft_Rectangle || td.nActionMode == factoryType.ft_Ellipse) {
            PointF pptt = new PointF();
            PointF pp = new PointF();
            pptt.x = (float) (td.points.get(0).x / xBl * xBl);
            pptt.y = (float) (td.points.get(0).y / yBl * yBl);
            pp.x = (float) (pf.x * xBl) - pptt.x;
            pp.y = (float) (pf.y * yBl) - pptt.y;
            td.ptSizingEndPointf = pp;

        } else {
            // Text and every other mode store the absolute logical point; both branches compute
            // the same value.
            if (td.nActionMode == factoryType.ft_Text) {
                PointF p1 = new PointF();
                p1.x = (float) (pf.x * xBl);
                p1.y = (float) (pf.y * yBl);
                td.ptSizingEndPointf = p1;
            } else {
                PointF p1 = new PointF();
                p1.x = (float) (pf.x * xBl);
                p1.y = (float) (pf.y * yBl);
                td.ptSizingEndPointf = p1;
            }
        }

    }

    /**
     * Appends pf, given as board fractions, to pad.points in the logical space used for syncing: y
     * times 960 and x times xBl, which keeps the board's aspect ratio. Rectangles and ellipses
     * store their first point as it is and each later point as an offset from it, so unWithXYLine
     * adds the first point back before drawing. Example: first point (100, 200), pf (0.2, 0.5) and
     * xBl 1706.67 give the stored offset (241.33, 280).
     */
    private void withXY(TL_PadAction td, PointF pf) {
        double xBl = 960 / ((double) m_nOldHeight) * m_nOldWidth;
        if (td.nActionMode == factoryType.ft_Rectangle || td.nActionMode == factoryType.ft_Ellipse) {
            if (td.points.size() != 0) {
                // 方框、圆的第二个点保存为相对于起点的偏移
                PointF pptt = new PointF();
                PointF pp = new PointF();
                pptt.x = (float) (td.points.get(0).x / xBl * xBl);
                pptt.y = (float) (td.points.get(0).y / 960 * 960);
                pp.x = (float) (pf.x * xBl) - pptt.x;
                pp.y = (float) (pf.y * 960) - pptt.y;
                td.points.add(pp);
            } else {
                PointF p1 = new PointF();
                p1.x = (float) (pf.x * xBl);
                p1.y = (float) (pf.y * 960);
                td.points.add(p1);
            }
        } else {
            // Text, line, arrow, marker, eraser and finger points are stored as absolute logical
            // coordinates.
            if (td.nActionMode == factoryType.ft_Text) {
                PointF p1 = new PointF();
                p1.x = (float) (pf.x * xBl);
                p1.y = (float) (pf.y * 960);
                td.points.add(p1);
            } else {
                PointF p1 = new PointF();
                PointF p2 = new PointF();
                p1.x = (float) (pf.x * xBl);
                p1.y = (float) (pf.y * 960);
                td.points.add(p1);
            }
        }
    }

    /**
     * The view draws on a software layer. The eraser paints with PorterDuff CLEAR into the layer
     * that paintBk opens, and that compositing then runs in the software pipeline.
     */
    public PaintPad(Context context, AttributeSet attr) {
        super(context, attr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * getPadMgr() is used without a null check here, so setPadMgr must run before the view is
     * attached.
     */
    @Override
    public void onAttachedToWindow() {
        if (isDisplayDraw) {
            getPadMgr().addOnTopDataChangeListener(this);
        } else {
            getPadMgr().addOnDataChangeListener(this);
        }
        super.onAttachedToWindow();
    }

    /**
     * Unregisters the regular data-change listener as the view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        getPadMgr().removeOnDataChangeListener(this);
        super.onDetachedFromWindow();
    }

    public SharePadMgr getPadMgr() {
        return m_thisPadMgr;
    }

    /**
     * The manager also acts as the FaceShareControl that receives sent actions, so this one call
     * sets both getPadMgr() and m_iSync.
     */
    public void setPadMgr(SharePadMgr Padmgr) {
        m_thisPadMgr = Padmgr;
        setSyncInterface(m_thisPadMgr);
    }

    /**
     * Makes the board rectangle match the logical draw size, falling back to the current view size
     * while setDrawSize has not been called (both still -1). It resets m_rcBK to the origin, which
     * drops any SyncOffset panning. It then resizes the view's layout params to the board and
     * works out the centred 1.414 ratio rectangle. Example: a 1000x600 board gives 1000*1.414 >
     * 600, so height 600, width 424 and left padding 288; a 600x1000 board gives width 600, height
     * 848 and top padding 76.
     */
    public void checkBkImageSize() {
        if ((m_nOldWidth < 0) || (m_nOldHeight < 0)) {
            m_nOldHeight = getHeight();
            m_nOldWidth = getWidth();
        }
        //系统白板的大小
        m_rcOriginBK.left = 0;
        m_rcOriginBK.right = 0 + m_nOldWidth;
        m_rcOriginBK.top = 0;
        m_rcOriginBK.bottom = 0 + m_nOldHeight;
        m_rcBK = new RectF(m_rcOriginBK);

        // getLayoutParams() must be non-null, so the view has to sit in a layout before this runs.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = (int) m_rcBK.width();
        layoutParams.height = (int) m_rcBK.height();

        if (layoutParams.width * 1.414 > layoutParams.height) {//蓝卡能达到的最大高度
            bluePenRectHid = layoutParams.height;
            bluePenRectWid = (int) (bluePenRectHid / 1.414);
            bluePenRectPaddingLeft = (int) ((layoutParams.width - bluePenRectWid) / 2);
        } else {
            bluePenRectWid = (int) (layoutParams.width);
            bluePenRectHid = (int) (layoutParams.width * 1.414);
            bluePenRectPaddingTop = (int) ((layoutParams.height - bluePenRectHid) / 2);

        }


        // Setting the params again requests a new layout with the board size.
        PaintPad.this.setLayoutParams(layoutParams);
    }

    /**
     * Background colours for the customizable whiteboard; WBSession.whiteboardcolorIndex picks
     * one, counting from 1.
     */
    private String[] whiteBoardbackground = {"#ffffff", "#000000", "#415646", "#ffc973", "#5d4245", "#9ad0ea",
            "#756691", "#558289"};

    /**
     * Zero-based index into whiteBoardbackground; paintBk overwrites it from WBSession whenever
     * that value is in range.
     */
    private int colorIndex = 0;

    /**
     * 设置白板背景颜色序号
     */
    public void setWhiteBoardbackgroundIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    /**
     * Background paint kept across frames; only its colour changes from one draw to the next.
     */
    Paint linePaint = new Paint();

    /**
     * Fills the board rectangle and reports whether strokes should be drawn: true in top-layer
     * mode or while a document is shown, false otherwise. Media and the default whiteboard (file
     * id "0") get an opaque colour, from the custom palette or white depending on room settings.
     * Other documents get a transparent fill, so whatever lies under the view shows through. After
     * the fill it opens a layer over the board, so eraser strokes clear only the strokes drawn
     * into that layer and not the background.
     */
    public boolean paintBk(Canvas canvas) {
        // An empty board rectangle means no size has been applied yet.
        if (m_rcBK.isEmpty()) {
            checkBkImageSize();
        }
        // Top-layer mode keeps the background untouched: a transparent colour drawn with the
        // default transfer mode changes no pixel.
        if (isDisplayDraw) {
            Paint paint = new Paint();
            paint.setColor(Color.TRANSPARENT);
            canvas.drawRect(m_rcBK, paint);
            return true;

        }
        if (m_nBitHashCode != 0) {
            checkBkImageSize();
            m_nBitHashCode = 0;
        }
        if (getPadMgr().mCurrentShareDoc != null) {
            if (linePaint == null) {
                linePaint = new Paint();
            }
            if (getPadMgr().mCurrentShareDoc.isMedia() // 媒体
                    || (getPadMgr() != null) && (getPadMgr().mCurrentShareDoc != null) && (getPadMgr().mCurrentShareDoc.getFiledata() != null) && (getPadMgr().mCurrentShareDoc.getFiledata().getFileid() != null) && getPadMgr().mCurrentShareDoc.getFiledata().getFileid().equals("0")) {//默认白板
                if (RoomControler.isCustomizeWhiteboard()) {
                    if (!TextUtils.isEmpty(WBSession.whiteboardcolorIndex)) {
                        // Example: a stored value of "3" gives index 2. Values outside 1..8 keep
                        // the previous colorIndex. A non-numeric value makes parseInt throw.
                        int whiteColorIndex = Integer.parseInt(WBSession.whiteboardcolorIndex) - 1;
                        if (whiteColorIndex >= 0 && whiteColorIndex < whiteBoardbackground.length) {
                            colorIndex = whiteColorIndex;
                        }
                    }

                    linePaint.setColor(Color.parseColor(whiteBoardbackground[colorIndex]));
                } else {
                    if (WhiteBoradConfig.getsInstance().getWhiteBoardPosition() == 0 || RoomControler.enterpriseCustomWhiteboard())
                        linePaint.setColor(Color.WHITE);
                    else
                        linePaint.setColor(Color.TRANSPARENT);
                }
            } else {
                linePaint.setColor(Color.TRANSPARENT);
            }
            canvas.drawRect(m_rcBK, linePaint);
            // Everything PaintActions draws afterwards goes into this layer, and that is what
            // keeps CLEAR strokes off the background fill.
            canvas.saveLayer(new RectF(m_rcBK.left, m_rcBK.top, m_rcBK.right
                    , m_rcBK.bottom), new Paint());
            return true;
        }
        return false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Skips all drawing in the layout editor. Strokes are drawn only when paintBk reports a board
     * and hiding is off.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            return;
        }
        boolean bHasBK = paintBk(canvas);

        if (bHasBK) {
            if (!isHideDraw)
                PaintActions(canvas);
        }
    }

    /**
     * Stores the target path, creates its parent directories when the file does not exist yet, and
     * requests a redraw from both the UI and any other thread.
     */
    public void screenShot(String filePath) {
        this.isScreenShot = true;
        this.filePath = filePath;
        File file = new File(this.filePath);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }

        invalidate();
        postInvalidate();
    }

    /**
     * Streams an unfinished marker stroke while the finger is still moving, when the room shows
     * paint traces. The first call (flag false) posts a task that runs every 500 ms. When more
     * than 5 points were added since the last send, it records the new count and sends the action,
     * then posts itself again while a current action exists. Setting isRealTimeRender afterwards
     * makes later move events pass true, so one loop runs per stroke. Example: 12 points at the
     * last send and 19 now gives 7 > 5, so the action is sent and movePaintCount becomes 19.
     */
    private void onRealTimeRendering(boolean isRealTimeRender) {
        if (!RoomControler.isShowPaintLocus()) {
            return;
        }
        if (!isRealTimeRender) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (m_iSync != null && m_tl_CurrentPadAction != null) {
                        int currentSize = Math.abs(m_tl_CurrentPadAction.alActionPoint.size() - movePaintCount);
                        if (currentSize > 5) {
                            movePaintCount = m_tl_CurrentPadAction.alActionPoint.size();
                            m_iSync.sendActions(1, m_tl_CurrentPadAction);

                        }
                        // The loop ends once touch up sets m_tl_CurrentPadAction to null, because
                        // the next run no longer passes the null check.
                        onRealTimeRendering(false);
                    }
                }
            }, 500);
        }
        this.isRealTimeRender = true;

    }

    public void setPaintPadMoveInterface(PaintPadMoveInterface paintPadMoveInterface) {
        this.mPaintPadMoveInterface = paintPadMoveInterface;
    }

    /**
     * Pans the board by (dx, dy) and clamps it on each axis. A board smaller than the view is
     * centred; a larger one is pushed back so no gap opens at the left/top or right/bottom edge.
     * Example: view width 800 and a board 1200 wide at left -300, moved by dx -200, ends at left
     * -500 and right 700, so it shifts 100 back to right 800.
     */
    public void SyncOffset(float dx, float dy) {
        m_rcBK.offset(dx, dy);
        if (m_rcBK.width() < getWidth()) {
            m_rcBK.offsetTo((getWidth() - m_rcBK.width()) / 2, m_rcBK.top);
        } else if (m_rcBK.left > 0) {
            m_rcBK.offsetTo(0, m_rcBK.top);
        } else if (m_rcBK.right < getWidth()) {
            m_rcBK.offset(getWidth() - m_rcBK.right, 0);
        }
        if (m_rcBK.height() < getHeight()) {
            m_rcBK.offsetTo(m_rcBK.left, (getHeight() - m_rcBK.height()) / 2);
        } else if (m_rcBK.top > 0) {
            m_rcBK.offsetTo(m_rcBK.left, 0);
        } else if (m_rcBK.bottom < getHeight()) {
            m_rcBK.offset(0, getHeight() - m_rcBK.bottom);
        }
        invalidate();
    }

    /**
     * laserPenBean.left/top are percentages of the board, so 50/50 puts the dot at the board
     * centre, and (0, 0) draws nothing. The dot is a 20 px circle shaded by a 26 px radial
     * gradient from white to fading red, so the gradient's outer ring falls outside the circle and
     * is not drawn.
     */
    private void paintLaser(LaserPenBean laserPenBean, Canvas canvas) {
        if (laserPenBean.left == 0 && laserPenBean.top == 0)
            return;
        Paint laserPaint = new Paint();
        laserPaint.setStrokeJoin(Paint.Join.ROUND);
        laserPaint.setStrokeCap(Paint.Cap.ROUND);
        float circleX = (float) (m_rcBK.left + (m_rcBK.width() / 100) * laserPenBean.left);
        float circleY = (float) (m_rcBK.top + (m_rcBK.height() / 100) * laserPenBean.top);

        radialGradient = new RadialGradient(circleX, circleY, 26, new int[]{Color.WHITE, Color.WHITE, Color.parseColor("#A6FF0000"), Color.parseColor("#80FF0000"), Color.parseColor("#40FF0000"), Color.parseColor("#0DFF0000")}, null, Shader.TileMode.CLAMP);
        laserPaint.setShader(radialGradient);
        canvas.drawCircle(circleX, circleY, 20, laserPaint);

    }

    /**
     * what value of the messages that remove a finger marker after its timeout.
     */
    private static final int FINGERWHAT = 10010;
    // 手指标记超时后从当前页的动作中移除
    @SuppressLint("HandlerLeak")
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            super.handleMessage(msg);
            if (msg.what == FINGERWHAT) {
                String id = (String) msg.obj;
                ShowPageBean currentDoc = getPadMgr().mCurrentShareDoc;
                // Action lists are keyed by file id and page joined with a dash, e.g. "12-3" for
                // page 3 of file 12.
                String action_key = currentDoc.getFiledata().getFileid() + "-" + currentDoc.getFiledata().getCurrpage();
                List<TL_PadAction> actionsList = getPadMgr().mSumLetty.get(action_key);
                if (actionsList != null && !actionsList.isEmpty()) {
                    for (int i = 0; i < actionsList.size(); i++) {
                        TL_PadAction action = actionsList.get(i);
                        if (action.id.equals(id)) {
                            actionsList.remove(i);
                            // The loop stops early only when the list has become empty; otherwise
                            // it goes on checking the entries after the removed one.
                            if (actionsList.size() == 0) {
                                getPadMgr().mSumLetty.remove(action_key);
                                break;
                            }
                        }
                    }
                }
                postInvalidate();
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    /**
     * 绘制涂鸦集合
     */
    public void PaintActions(Canvas canvas) {
        // Regular mode replays the stored actions of the shown file and page, then the laser dot,
        // then calls the manager's informTop; top-layer mode replays topActions only. In both
        // modes the local stroke in progress is drawn last, so it appears above the stored ones.
        if (!isDisplayDraw) {
            if (getPadMgr().mCurrentShareDoc != null) {
                ShowPageBean currentDoc = getPadMgr().mCurrentShareDoc;
                String action_key = currentDoc.getFiledata().getFileid() + "-" + currentDoc.getFiledata().getCurrpage();
                if (!getPadMgr().mSumLetty.isEmpty()) {
                    HashMap<String, List<TL_PadAction>> mSumLetty = (HashMap) getPadMgr().mSumLetty;
                    if (mSumLetty.containsKey(action_key)) {
                        List<TL_PadAction> as = mSumLetty.get(action_key);
                        TL_PadAction fingerAction = null;
                        // Finger markers are taken out of the page list and appended at its end,
                        // so they are drawn after every stroke. When several are found, only the
                        // last one found is put back.
                        for (int i = 0; i < getPadMgr().mSumLetty.get(action_key).size(); i++) {
                            if (getPadMgr().mSumLetty.get(action_key).get(i).nActionMode.equals(factoryType.ft_finger)) {
                                fingerAction = getPadMgr().mSumLetty.get(action_key).get(i);
                                getPadMgr().mSumLetty.get(action_key).remove(i);
                            }
                        }
                        if (fingerAction != null) {
                            as.add(fingerAction);
                        }
                        for (int i = 0; i < as.size(); i++) {

                            // Each action's own nDocID and nPage must match the shown document as
                            // well as the list key. nPage must hold a decimal number, since it is
                            // parsed with Integer.parseInt. Actions with mClear set or isDraw
                            // false are skipped.
                            if (getPadMgr() != null && getPadMgr().mCurrentShareDoc != null && getPadMgr().mCurrentShareDoc.getFiledata() != null && getPadMgr().mCurrentShareDoc.getFiledata().getFileid() != null && getPadMgr().mCurrentShareDoc.getFiledata().getFileid().equals(as.get(i).nDocID) && (getPadMgr().mCurrentShareDoc.getFiledata().getCurrpage() == Integer.parseInt(as.get(i).nPage))) {
                                if (as.get(i).mClear == 0 && as.get(i).isDraw)
                                    paintPadAction(as.get(i), canvas);

                            }
                        }

                    }
                }
            }

            if (getPadMgr().mLaserPenBean != null) {
                paintLaser(getPadMgr().mLaserPenBean, canvas);
            }
            getPadMgr().informTop();
        } else {
            if (getPadMgr().topActions != null && getPadMgr().topActions.size() > 0) {
                List<TL_PadAction> actions = getPadMgr().topActions;
                for (int i = 0; i < actions.size(); i++) {
                    paintPadAction(actions.get(i), canvas);
                }

            }
        }
        // A stroke begun on another page is dropped once the shown page changes, instead of being
        // drawn over the new page.
        if (m_tl_CurrentPadAction != null) {
            if (m_tl_CurrentPadAction.nPage.equals(String.valueOf(getPadMgr().mCurrentShareDoc.getFiledata().getCurrpage()))) {
                paintPadAction(m_tl_CurrentPadAction, canvas);

            } else {
                m_tl_CurrentPadAction = null;
            }
        }
    }

    /**
     * Builds a finished text action at view point (x, y) and sends it at once instead of through
     * touch up. It is not added to topActions, and m_tl_CurrentPadAction is cleared right after,
     * so PaintActions does not draw it from this field.
     */
    public void onInsertText(String text, float x, float y) {

        m_tl_CurrentPadAction = new TL_PadAction();
        UUID = getPadMgr().getUUID();
        m_tl_CurrentPadAction.sID = m_tl_CurrentPadAction.hashCode() + "";
        m_tl_CurrentPadAction.nDocID = getPadMgr().mCurrentShareDoc.getFiledata().getFileid();
        m_tl_CurrentPadAction.nPage = getPadMgr().mCurrentShareDoc.getFiledata().getCurrpage() + "";
        m_tl_CurrentPadAction.id = UUID + "###_SharpsChange_" + m_tl_CurrentPadAction.nDocID + "_" + m_tl_CurrentPadAction.nPage;
        m_tl_CurrentPadAction.boardType = 0;
        m_tl_CurrentPadAction.nActionMode = factoryType.ft_Text;
        m_tl_CurrentPadAction.nPenWidth = m_nPenWidth;
        m_tl_CurrentPadAction.nPenColor = m_nPenColor;
        m_tl_CurrentPadAction.bIsFill = m_bActionfill;
        m_tl_CurrentPadAction.alActionPoint = new ArrayList<PointF>();
        // The first relativePoint call uses the rectangle saved by insertText and clears it; the
        // second uses the live m_rcBK.
        m_tl_CurrentPadAction.alActionPoint.add(relativePoint(new PointF(x, y)));
        m_tl_CurrentPadAction.isThouchUp = true;
        withXY(m_tl_CurrentPadAction, relativePoint(new PointF(x, y)));
        m_tl_CurrentPadAction.sText = text;
        // calculateActionsRect rebuilds alActionPoint from points and measures the text, setting
        // nTextWidth, which the next line copies.
        calculateActionsRect(m_tl_CurrentPadAction);
        m_tl_CurrentPadAction.nTextWidth = nTextWidth;
        if (m_iSync != null)
            m_iSync.sendActions(1, m_tl_CurrentPadAction);
        invalidate();
        m_tl_CurrentPadAction = null;
    }

    /**
     * Maps a view pixel to board fractions: (0, 0) is the board's top-left and (1, 1) its
     * bottom-right, with values outside 0..1 for points off the board. Example: a board from (100,
     * 50) to (900, 650) and the point (500, 350) give (0.5, 0.5). A saved m_orgRcBK is used for
     * one call only.
     */
    public PointF relativePoint(PointF ptPoint) {
        PointF ptRet = new PointF();
        if (m_orgRcBK != null) {
            ptRet.x = (ptPoint.x - m_orgRcBK.left)
                    / ((float) m_orgRcBK.width());
            ptRet.y = (ptPoint.y - m_orgRcBK.top)
                    / ((float) m_orgRcBK.height());
            m_orgRcBK = null;
        } else {
            ptRet.x = (ptPoint.x - m_rcBK.left) / ((float) m_rcBK.width());
            ptRet.y = (ptPoint.y - m_rcBK.top) / ((float) m_rcBK.height());
        }
        return ptRet;
    }

    /**
     * Logical width units per screen pixel. Pen widths and text sizes are stored in logical units
     * and divided by this before drawing. Example: a 1280x720 logical size gives 1706.67 units; on
     * a board 853.33 px wide the ratio is 2, so a width of 10 is drawn 5 px wide.
     */
    private float penWidthRatio() {
        float proportion = (960 / (float) m_nOldHeight) * m_nOldWidth;
        return proportion / m_rcBK.width();
    }

    /**
     * Inverse of relativePoint, always against the live m_rcBK; a null input gives (0, 0).
     */
    public PointF unRelativePoint(PointF ptPoint) {
        PointF ptRet = new PointF();
        if (ptPoint != null) {
            ptRet.x = m_rcBK.left + m_rcBK.width() * ptPoint.x;
            ptRet.y = m_rcBK.top + m_rcBK.height() * ptPoint.y;
        }
        return ptRet;
    }

    /**
     * Builds the action's hit region (HotRegion) in view pixels and its bounding rectangle
     * (CoverArea), both clipped to the board. Lines and arrows get a band about 15 px to each side
     * of the segment. Marker and eraser strokes get the union of such bands, one per segment.
     * Rectangles and ellipses get the outline grown by ActionBorder, minus the inside shrunk by it
     * when hollow. Text gets the box of its wrapped layout. Like the drawing code, it first
     * rebuilds alActionPoint from the logical points.
     */
    public void calculateActionsRect(TL_PadAction pad) {
        switch (pad.nActionMode) {
            case ft_line:
            case ft_arrowLine: {

                // unWithXYLine returns null when points is empty, or when a single point has no
                // drag end yet.
                if (unWithXYLine(pad) == null) {
                    break;
                }

                PointF ptBegin = null;
                PointF ptEnd = null;
                if (pad.alActionPoint.size() == 2) {
                    ptBegin = unRelativePoint(pad.alActionPoint.get(0));
                    ptEnd = unRelativePoint(pad.alActionPoint.get(1));
                } else if (pad.alActionPoint.size() == 1) {
                    ptBegin = unRelativePoint(pad.alActionPoint.get(0));
                    ptEnd = unRelativePoint(pad.ptSizingEnd);
                }
                if ((ptBegin == null) || (ptEnd == null)) {
                    break;
                }
                Path linePath = new Path();
                getShotlineHotPath(linePath, ptBegin, ptEnd);
                pad.HotRegion = new Region();
                Rect clip = new Rect((int) m_rcBK.left, (int) m_rcBK.top,
                        (int) m_rcBK.right, (int) m_rcBK.bottom);
                pad.HotRegion.setPath(linePath, new Region(clip));
                pad.CoverArea = pad.HotRegion.getBounds();
            }
            break;
            case ft_markerPen:
            case ft_Eraser: {

                // A stroke with one or two logical points gets no new region and keeps its
                // CoverArea as it was.
                if (pad.points.size() <= 2) {
                    break;
                }
                pad.alActionPoint.clear();
                for (int i = 0; i < pad.points.size(); i++) {
                    pad.alActionPoint.add(unWithXYLinePath(pad.points
                            .get(i)));
                }
                int PointSize = pad.alActionPoint.size();
                if (PointSize <= 2) {
                    break;
                }
                pad.HotRegion = new Region();
                Rect clip = new Rect((int) m_rcBK.left, (int) m_rcBK.top,
                        (int) m_rcBK.right, (int) m_rcBK.bottom);
                // Each pair of neighbouring points adds its own band, so the region follows bends
                // in the stroke.
                for (int i = 0; i < PointSize - 1; i++) {
                    PointF pBegin = pad.alActionPoint.get(i);
                    PointF pEnd = pad.alActionPoint.get(i + 1);
                    PointF bk_tlBegin = unRelativePoint(pBegin);
                    PointF bk_tlEnd = unRelativePoint(pEnd);
                    Path lPath = new Path();
                    getShotlineHotPath(lPath, bk_tlBegin, bk_tlEnd);
                    Region rg = new Region();
                    rg.setPath(lPath, new Region(clip));
                    pad.HotRegion.op(rg, Region.Op.UNION);
                }
                pad.CoverArea = pad.HotRegion.getBounds();
            }
            break;
            case ft_Ellipse: {

                if (unWithXYLine(pad) == null) {
                    break;
                }


                PointF ptBegin = null;
                PointF ptEnd = null;
                if (pad.alActionPoint.size() == 2) {
                    ptBegin = unRelativePoint(pad.alActionPoint.get(0));
                    ptEnd = unRelativePoint(pad.alActionPoint.get(1));
                } else if (pad.alActionPoint.size() == 1) {
                    ptBegin = unRelativePoint(pad.alActionPoint.get(0));
                    ptEnd = unRelativePoint(pad.ptSizingEnd);
                }
                if ((ptBegin == null) || (ptEnd == null)) {
                    break;
                }

                Path circlePath = new Path();

                RectF rt1 = new RectF();
                rt1.left = Math.min(ptBegin.x, ptEnd.x) - ActionBorder;
                rt1.top = Math.min(ptBegin.y, ptEnd.y) - ActionBorder;
                rt1.right = Math.max(ptBegin.x, ptEnd.x) + ActionBorder;
                rt1.bottom = Math.max(ptBegin.y, ptEnd.y) + ActionBorder;

                circlePath.addOval(rt1, Path.Direction.CCW);
                pad.HotRegion = new Region();
                Rect clip = new Rect((int) m_rcBK.left, (int) m_rcBK.top,
                        (int) m_rcBK.right, (int) m_rcBK.bottom);
                pad.HotRegion.setPath(circlePath, new Region(clip));

                // Hollow shapes keep only a ring of ±ActionBorder around the outline, and only
                // when both sides exceed 10 px; smaller hollow shapes can be hit over their whole
                // area. Example: begin (100, 100) and end (300, 200) give an outer oval over (85,
                // 85)-(315, 215) minus an inner oval over (115, 115)-(285, 185).
                if (!pad.bIsFill) {
                    if ((Math.abs(ptBegin.x - ptEnd.x) > 10)
                            && (Math.abs(ptBegin.y - ptEnd.y) > 10)) {
                        Path ipath = new Path();
                        RectF irt1 = new RectF();
                        irt1.left = Math.min(ptBegin.x, ptEnd.x) + ActionBorder;
                        irt1.top = Math.min(ptBegin.y, ptEnd.y) + ActionBorder;
                        irt1.right = Math.max(ptBegin.x, ptEnd.x) - ActionBorder;
                        irt1.bottom = Math.max(ptBegin.y, ptEnd.y)
                                - ActionBorder;

                        ipath.addOval(irt1, Path.Direction.CCW);
                        Region ri = new Region();
                        ri.setPath(ipath, new Region(clip));
                        pad.HotRegion.op(ri, Region.Op.DIFFERENCE);
                    }
                }
                pad.CoverArea = pad.HotRegion.getBounds();
            }
            break;
            case ft_Rectangle:
            {
                if (unWithXYLine(pad) == null) {
                    break;
                }


                PointF ptBegin = null;
                PointF ptEnd = null;

                if (pad.alActionPoint.size() == 2) {
                    ptBegin = unRelativePoint(pad.alActionPoint.get(0));
                    ptEnd = unRelativePoint(pad.alActionPoint.get(1));
                } else if (pad.alActionPoint.size() == 1) {
                    ptBegin = unRelativePoint(pad.alActionPoint.get(0));
                    ptEnd = unRelativePoint(pad.ptSizingEnd);
                }

                if ((ptBegin == null) || (ptEnd == null)) {
                    break;
                }

                Path circlePath = new Path();

                RectF rt1 = new RectF();
                rt1.left = Math.min(ptBegin.x, ptEnd.x) - ActionBorder;
                rt1.top = Math.min(ptBegin.y, ptEnd.y) - ActionBorder;
                rt1.right = Math.max(ptBegin.x, ptEnd.x) + ActionBorder;
                rt1.bottom = Math.max(ptBegin.y, ptEnd.y) + ActionBorder;

                circlePath.addRect(rt1, Path.Direction.CCW);
                pad.HotRegion = new Region();
                Rect clip = new Rect((int) m_rcBK.left, (int) m_rcBK.top,
                        (int) m_rcBK.right, (int) m_rcBK.bottom);
                pad.HotRegion.setPath(circlePath, new Region(clip));

                // Same ring rule as the ellipse, with rectangles in place of ovals.
                if (!pad.bIsFill) {
                    if ((Math.abs(ptBegin.x - ptEnd.x) > 10)
                            && (Math.abs(ptBegin.y - ptEnd.y) > 10)) {
                        Path ipath = new Path();
                        RectF irt1 = new RectF();
                        irt1.left = Math.min(ptBegin.x, ptEnd.x) + ActionBorder;
                        irt1.top = Math.min(ptBegin.y, ptEnd.y) + ActionBorder;
                        irt1.right = Math.max(ptBegin.x, ptEnd.x) - ActionBorder;
                        irt1.bottom = Math.max(ptBegin.y, ptEnd.y)
                                - ActionBorder;

                        ipath.addRect(irt1, Path.Direction.CCW);
                        Region ri = new Region();
                        ri.setPath(ipath, new Region(clip));
                        pad.HotRegion.op(ri, Region.Op.DIFFERENCE);
                    }
                }
                pad.CoverArea = pad.HotRegion.getBounds();
            }
            break;
            case ft_Text: {
                if (unWithXYText(pad) == null) {
                    break;
                }
                TextPaint txtPaint = new TextPaint();
                txtPaint.setColor(pad.nPenColor);

                // Measured at a fixed size of 20 px and wrapped at the board's right edge,
                // whatever pen width is used when the text is drawn.
                txtPaint.setTextSize(20);

                PointF ptBegin = unRelativePoint(pad.alActionPoint.get(0));

                StaticLayout layout = new StaticLayout(pad.sText,
                        txtPaint, (int) Math.max(0, m_rcBK.right - ptBegin.x),
                        Layout.Alignment.ALIGN_NORMAL, 1, 0f, false);
                int MaxLineWidth = 0;
                int temp = 0;
                for (int i = 0; i < layout.getLineCount(); i++) {
                    temp++;
                    int lineWidth = (int) layout.getLineWidth(i);
                    MaxLineWidth = Math.max(lineWidth, MaxLineWidth);
                }
                // Multi-line text reports its widest line minus 2. Single-line text reports the
                // layout width, which is the full wrap width from the anchor to the board's right
                // edge.
                nTextWidth = temp > 1 ? MaxLineWidth - 2 : layout.getWidth();
                Rect rc = new Rect();
                rc.left = (int) ptBegin.x;
                rc.top = (int) ptBegin.y;
                // The region is as wide as the widest line and as tall as all wrapped lines,
                // starting at the text anchor.
                rc.right = rc.left + MaxLineWidth;
                rc.bottom = rc.top + layout.getHeight();
                pad.HotRegion = new Region();
                pad.HotRegion.set(rc);
                pad.CoverArea = pad.HotRegion.getBounds();
            }
            break;
            default:
                break;
        }
    }


    /**
     * Rebuilds alActionPoint as board fractions from the logical points, the reverse of withXY: x
     * is divided by xBl and y by 960. With one stored point, the drag end ptSizingEndPointf serves
     * as the second point. Rectangles and ellipses add the first point back to the stored offset.
     * Example: begin (100, 200), offset (241.33, 280) and xBl 1706.67 give fractions (0.059,
     * 0.208) and (0.2, 0.5). The returned string only marks success; callers test it against null.
     */
    private String unWithXYLine(TL_PadAction pad) {
        if (pad.points.size() == 0) {
            return null;
        }
        pad.alActionPoint.clear();
        double xBl = 960 / ((double) m_nOldHeight) * m_nOldWidth;
        PointF ptBegin = new PointF();
        PointF ptEnd = new PointF();
        if (pad.points.size() == 2) {
            ptBegin = pad.points.get(0);
            ptEnd = pad.points.get(1);
        } else if (pad.points.size() == 1) {
            ptBegin = pad.points.get(0);
            ptEnd = pad.ptSizingEndPointf;
            if (ptEnd == null) {
                return null;
            }
        }
        if (pad.nActionMode == factoryType.ft_Rectangle || pad.nActionMode == factoryType.ft_Ellipse) {// 方框  圆
            PointF p1 = new PointF();
            PointF p2 = new PointF();
            p1.x = (float) (ptBegin.x / xBl);
            p1.y = (float) (ptBegin.y / 960);
            p2.x = (float) ((ptEnd.x + ptBegin.x) / xBl);
            p2.y = (float) ((ptEnd.y + ptBegin.y) / 960);

            pad.alActionPoint.add(p1);
            pad.alActionPoint.add(p2);
        } else {
            if (pad.nActionMode == factoryType.ft_Text) {
                PointF p1 = new PointF();
                p1.x = (float) (ptBegin.x / xBl);
                p1.y = (float) (ptBegin.y / 960);
                pad.alActionPoint.add(p1);
            } else {
                PointF p1 = new PointF();
                PointF p2 = new PointF();
                p1.x = (float) (ptBegin.x / xBl);
                p1.y = (float) (ptBegin.y / 960);
                p2.x = (float) (ptEnd.x / xBl);
                p2.y = (float) (ptEnd.y / 960);

                pad.alActionPoint.add(p1);
                pad.alActionPoint.add(p2);
            }
        }

        return "success";
    }

    /**
     * Converts one logical point back to board fractions; e.g. (853.33, 480) with xBl 1706.67
     * gives (0.5, 0.5).
     */
    private PointF unWithXYLinePath(PointF p) {
        double xBl = 960 / ((double) m_nOldHeight) * m_nOldWidth;
        PointF pp = new PointF();
        pp.x = (float) (p.x / xBl);
        pp.y = (float) (p.y / 960);
        return pp;
    }

    /**
     * Puts the logical anchor of a text action back into alActionPoint as board fractions. An
     * empty points list returns null, so the caller skips the action.
     */
    private String unWithXYText(TL_PadAction pad) {
        if (pad.points.size() == 0) {
            return null;
        }
        pad.alActionPoint.clear();
        double xBl = 960 / ((double) m_nOldHeight) * m_nOldWidth;
        PointF ptBegin = new PointF();
        if (pad.points.size() == 1) {
            ptBegin = pad.points.get(0);
        }
        if (pad.nActionMode == factoryType.ft_Text) {
            PointF p1 = new PointF();
            p1.x = (float) (ptBegin.x / xBl);
            p1.y = (float) (ptBegin.y / 960);
            pad.alActionPoint.add(p1);
        }
        return "success";
    }

    /**
     * Compares exact float edges, with no tolerance.
     */
    public boolean equalRect(RectF r1, RectF r2) {
        return r1.left == r2.left && r1.top == r2.top && r1.right == r2.right
                && r1.bottom == r2.bottom;
    }

    public void setmPaintPadActionUp(PaintPadActionUp mPaintPadActionUp) {
        this.mPaintPadActionUp = mPaintPadActionUp;
    }

    /**
     * Draws the shaft and a filled triangular head whose size follows the pen width in screen
     * pixels (nPenWidth divided by penWidthRatio). The tip is pushed a/3, or 1.5 widths, beyond
     * endPF along the shaft. The two back corners lie d ≈ 1.80 widths from the tip at ±atan(1/1.5)
     * ≈ 33.7°. Example: a width of 6 px gives a = 27, a tip 9 px past the end and corners about
     * 10.8 px from the tip.
     */
    public void getArrowPath(Canvas canvas, PointF beginPF, PointF endPF, int color, int nPenWidth) {
        float lineWidth = nPenWidth;
        lineWidth = lineWidth / penWidthRatio();
        double a = lineWidth * 4.5;
        //根据长度和高度算出角度,反正切
        double angle = Math.atan(lineWidth / (a / 3));
        //获取比例尺长度
        double d = Math.sqrt(lineWidth * lineWidth + (a / 3) * (a / 3));
        // 起止点几乎重合时按一个点处理
        boolean isPoint = false;
        // When the end lies within 1 px to the right of and below the start, it is moved nPenWidth
        // to the right to give the head a direction. This changes the caller's endPF, and the
        // shaft is then drawn as a round dot at the start.
        if (endPF.x - beginPF.x <= 1 && endPF.x - beginPF.x >= 0 && endPF.y - beginPF.y <= 1 && endPF.y - beginPF.y >= 0) {
            endPF.x = endPF.x + nPenWidth;
            isPoint = true;
        }
        //获取总长度
        double h = Math.sqrt(((endPF.x - beginPF.x) * (endPF.x - beginPF.x) + (endPF.y - beginPF.y) * (endPF.y - beginPF.y)));
        // a1 stretches the shaft vector so that the tip = end + unit direction × a/3.
        double a1 = ((a / 3) + h) / h;
        float newEX = endPF.x;
        float odEX = beginPF.x;
        float newEY = endPF.y;
        float odEY = beginPF.y;
        newEX = (float) ((isPoint ? odEX : newEX) + ((newEX - odEX) * a1 - (newEX - odEX)));
        newEY = (float) (newEY + (a1 * (newEY - odEY) - (newEY - odEY)));
        // The two head corners are the tip minus the shaft direction turned by +angle and by
        // -angle, each resized to length d.
        double[] vecs = rotateVec(newEX - odEX, newEY - odEY, angle, true, d);
        double[] vecs1 = rotateVec(newEX - beginPF.x, newEY - beginPF.y, -angle, true, d);

        int newE1x = new Double(newEX - vecs[0]).intValue();
        int newE1y = new Double(newEY - vecs[1]).intValue();
        int odE1x = new Double(newEX - vecs1[0]).intValue();
        int odE1y = new Double(newEY - vecs1[1]).intValue();
        Paint p = new Paint();
        p.setColor(color);
        p.setAntiAlias(true);// 画笔为抗锯齿
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeWidth(lineWidth);
        if (isPoint) {
            canvas.drawLine(beginPF.x, beginPF.y, beginPF.x, beginPF.y, p);
        } else {
            canvas.drawLine(beginPF.x, beginPF.y, endPF.x, endPF.y, p);
        }
        //绘画三角形
        Path path = new Path();
        path.moveTo(newEX, newEY);
        path.lineTo(newE1x, newE1y);
        path.lineTo(odE1x, odE1y);
        path.close();
        Paint p1 = new Paint();
        p1.setColor(color);
        p1.setAntiAlias(true);// 画笔为抗锯齿
        canvas.drawPath(path, p1);
    }

    /**
     * Rotates (px, py) by ang radians using the standard rotation formulas, then with isChLen
     * rescales the result to length newLen. Without isChLen both results are left at 0.
     */
    public double[] rotateVec(double px, double py, double ang, boolean isChLen, double newLen) {
        double[] mathstr = new double[2];
        double vx = px * Math.cos(ang) - py * Math.sin(ang);
        double vy = px * Math.sin(ang) + py * Math.cos(ang);
        if (isChLen) {
            double d = Math.sqrt(vx * vx + vy * vy);
            vx = vx / d * newLen;
            vy = vy / d * newLen;
            mathstr[0] = vx;
            mathstr[1] = vy;
        }
        return mathstr;
    }

    /**
     * Appends to linePath a closed band around the segment, about 15 px to each side. The points
     * are first ordered by x. cos and sin here are the perpendicular offset split into its x and y
     * parts: a horizontal segment gives cos 0 and sin 15, so the band spans 15 px above and below
     * it. Identical points give zero offsets and an empty band.
     */
    public void getShotlineHotPath(Path linePath, PointF ptBegin, PointF ptEnd) {

        PointF p1 = new PointF();
        PointF p2 = new PointF();
        PointF p3 = new PointF();
        PointF p4 = new PointF();
        if (ptBegin.x >= ptEnd.x) {
            PointF t = ptBegin;
            ptBegin = ptEnd;
            ptEnd = t;
        }
        float length = (float) Math.sqrt((ptBegin.x - ptEnd.x)
                * (ptBegin.x - ptEnd.x) + (ptBegin.y - ptEnd.y)
                * (ptBegin.y - ptEnd.y));
        float sin = 0, cos = 0;
        if (length != 0) {
            cos = 15 * Math.abs(ptBegin.y - ptEnd.y) / length;
            sin = 15 * Math.abs(ptBegin.x - ptEnd.x) / length;
        }

        if (ptBegin.y <= ptEnd.y) {
            p1.x = ptBegin.x - cos;
            p2.x = ptBegin.x + cos;
            p3.x = ptEnd.x - cos;
            p4.x = ptEnd.x + cos;
        } else {
            p1.x = ptBegin.x + cos;
            p2.x = ptBegin.x - cos;
            p3.x = ptEnd.x + cos;
            p4.x = ptEnd.x - cos;
        }

        if (ptBegin.x <= ptEnd.x) {
            p1.y = ptBegin.y + sin;
            p2.y = ptBegin.y - sin;
            p3.y = ptEnd.y + sin;
            p4.y = ptEnd.y - sin;
        } else {
            p1.y = ptBegin.y + sin;
            p2.y = ptBegin.y - sin;
            p3.y = ptEnd.y + sin;
            p4.y = ptEnd.y - sin;
        }
        linePath.moveTo(p1.x, p1.y);
        linePath.quadTo(p1.x, p1.y, (p1.x + p2.x) / 2,
                (p1.y + p2.y) / 2);
        linePath.quadTo(p2.x, p2.y, (p2.x + p3.x) / 2,
                (p2.y + p3.y) / 2);
        linePath.quadTo(p3.x, p4.y, (p3.x + p4.x) / 2,
                (p3.y + p4.y) / 2);
        linePath.close();
    }

    /**
     * 画笔
     *
     * @param pad
     * @param canvas
     */
    public void paintPadAction(TL_PadAction pad, Canvas canvas) {
        // Draws one action in view pixels, converting its stored logical points first. In
        // top-layer mode, marker and finger actions use alActionPoint as it stands. Widths are
        // divided by penWidthRatio, so strokes keep their proportion at any board size. The first
        // time a new action that is not from a stored list is drawn, its end point and sender go
        // to mPaintPadActionUp. Marker strokes wait for isThouchUp instead.
        switch (pad.nActionMode) {
            case ft_line:// 直线笔式
            {
                if (unWithXYLine(pad) == null) {
                    break;
                }
                Paint linePaint = new Paint();
                linePaint.setColor(pad.nPenColor);
                linePaint.setStrokeWidth((float) (pad.nPenWidth / penWidthRatio()));
                linePaint.setStrokeCap(Paint.Cap.ROUND);
                linePaint.setAntiAlias(true);// 画笔为抗锯齿
                PointF ptBegin = null;
                PointF ptEnd = null;
                if (pad.alActionPoint.size() == 2) {
                    ptBegin = unRelativePoint(pad.alActionPoint.get(0));
                    ptEnd = unRelativePoint(pad.alActionPoint.get(1));
                } else if (pad.alActionPoint.size() == 1) {
                    ptBegin = unRelativePoint(pad.alActionPoint.get(0));
                    ptEnd = unRelativePoint(pad.ptSizingEnd);
                }
                if ((ptBegin == null) || (ptEnd == null)) {
                    break;
                }
                canvas.drawLine(ptBegin.x, ptBegin.y, ptEnd.x, ptEnd.y,
                        linePaint);
                if (mPaintPadActionUp != null) {
                    if (pad.isNew && !pad.inList) {
                        pad.isNew = false;
                        mPaintPadActionUp.drawActionUp(ptEnd, pad.fromID);
                    }
                }
            }
            break;

            case ft_finger:// 手指标记
                if (!isDisplayDraw) {
                    pad.alActionPoint.clear();
                    for (int i = 0; i < pad.points.size(); i++) {
                        pad.alActionPoint.add(unWithXYLinePath(pad.points
                                .get(i)));
                    }
                }
                // Markers with one or two points draw the tag image with its top-left 30 px above
                // and to the left of the point. Larger point lists draw nothing.
                int size = pad.alActionPoint.size();
                if (size <= 2) {
                    PointF point = unRelativePoint(pad.alActionPoint.get(0));
                    int x = (int) point.x - 30;
                    int y = (int) point.y - 30;
                    Paint paint = new Paint();
                    paint.setColor(Color.RED);
                    paint.setStrokeWidth(3);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The tag bitmap is decoded at half resolution (inSampleSize 2) on every draw.
                    options.inSampleSize = 2;
                    Bitmap tf = BitmapFactoryInstrumentation.decodeResource(getResources(),
                            R.drawable.tk_student_finger_tag, options);
                    // Redrawing an unchanged marker from the same sender queues no further
                    // timeout. A moved marker queues one more, and each message that fires removes
                    // the action with that id.
                    if (fingerX != x || fingerY != y || !pad.fromID.equals(peerid)) {
                        Message msg = new Message();
                        msg.what = FINGERWHAT;
                        msg.obj = pad.id;
                        timeHandler.sendMessageDelayed(msg, 3000);
                    }
                    fingerX = x;
                    fingerY = y;
                    peerid = pad.fromID;
                    canvas.drawBitmap(tf, x, y, paint);
                    if (mPaintPadActionUp != null) {
                        if (pad.isNew && !pad.inList) {
                            pad.isNew = false;
                            mPaintPadActionUp.drawActionUp(new PointF(point.x, point.y), pad.fromID);
                        }
                    }
                    return;
                }
                break;
            case ft_markerPen:// 毛笔
            {
                Paint printPaint = new Paint();
                printPaint.setAntiAlias(true);
                // The filled style with a pressure-shaped outline is used only when the room
                // enables the mark pen and the stroke is filled; otherwise a plain centre-line
                // path is stroked.
                printPaint.setStyle(RoomControler.isMarkPen() && pad.bIsFill ? Paint.Style.FILL : Paint.Style.STROKE);
                printPaint.setStrokeCap(Paint.Cap.ROUND);
                printPaint.setStrokeJoin(Paint.Join.ROUND);
                printPaint.setColor(pad.nPenColor);
                printPaint.setStrokeWidth((float) (pad.nPenWidth / penWidthRatio()));
                if (!isDisplayDraw) {
                    pad.alActionPoint.clear();
                    for (int i = 0; i < pad.points.size(); i++) {
                        pad.alActionPoint.add(unWithXYLinePath(pad.points
                                .get(i)));
                    }
                }
                int nPs = pad.alActionPoint.size();
                // One or two points draw a single dot at the first point.
                if (nPs > 0 && nPs <= 2) {
                    PointF p = unRelativePoint(pad.alActionPoint.get(0));
                    canvas.drawPoint(p.x, p.y, printPaint);
                    if (mPaintPadActionUp != null) {
                        if (pad.isNew && pad.isThouchUp) {
                            pad.isNew = false;
                            mPaintPadActionUp.drawActionUp(new PointF(p.x, p.y), pad.fromID);
                        }
                    }
                    break;
                }
                Path pPath = getMarkPenPath(pad);

                canvas.drawPath(pPath, printPaint);

                if (mPaintPadActionUp != null) {
                    if (pad.isNew && pad.isThouchUp) {
                        pad.isNew = false;
                        ArrayList<PointF> pfP = pad.points;
                        // The reported end is the last logical point converted back to view
                        // pixels.
                        PointF p = unRelativePoint(unWithXYLinePath(pfP.get(pfP.size() - 1)));
                        mPaintPadActionUp.drawActionUp(new PointF(p.x, p.y), pad.fromID);
                    }
                }
            }
            break;
            case ft_Eraser:
            {
                // CLEAR inside the layer opened by paintBk removes earlier strokes there while the
                // background fill stays.
                Paint backPaint = new Paint();
                backPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                backPaint.setAntiAlias(true);
                backPaint.setStyle(Paint.Style.STROKE);
                backPaint.setStrokeJoin(Paint.Join.ROUND);
                backPaint.setStrokeCap(Paint.Cap.ROUND);
                backPaint.setStrokeWidth((float) (pad.nPenWidth / penWidthRatio()));
                pad.alActionPoint.clear();
                for (int i = 0; i < pad.points.size(); i++) {
                    pad.alActionPoint.add(unWithXYLinePath(pad.points
                            .get(i)));
                }

                int nPs = pad.alActionPoint.size();

                // A tap erases a dot at its first point.
                if (nPs <= 2) {
                    PointF p = unRelativePoint(pad.alActionPoint.get(0));
                    canvas.drawPoint(p.x, p.y, backPaint);
                    break;
                }
                Path pPath = getEraserPath(pad);
                canvas.drawPath(pPath, backPaint);
            }
            break;
            case ft_Ellipse: {
                if (unWithXYLine(pad) == null) {
                    break;
                }
                Paint paintE = new Paint();
                paintE.setColor(pad.nPenColor);
                paintE.setStrokeWidth((float) (pad.nPenWidth / penWidthRatio()));

                paintE.setAntiAlias(true);
                if (!pad.bIsFill) {
                    paintE.setStyle(Paint.Style.STROKE);
                }

                PointF ptBegin = null;
                PointF ptEnd = null;
                if (pad.alActionPoint.size() == 2) {
                    ptBegin = unRelativePoint(pad.alActionPoint.get(0));
                    ptEnd = unRelativePoint(pad.alActionPoint.get(1));

                } else if (pad.alActionPoint.size() == 1) {
                    ptBegin = unRelativePoint(pad.alActionPoint.get(0));
                    ptEnd = unRelativePoint(pad.ptSizingEnd);
                }
                if ((ptBegin == null) || (ptEnd == null)) {
                    break;
                }

                RectF rt = new RectF();

                PointF pf = new PointF();

                rt.left = Math.min(ptBegin.x, ptEnd.x);
                rt.top = Math.min(ptBegin.y, ptEnd.y);

                rt.right = Math.max(ptBegin.x, ptEnd.x);

                rt.bottom = Math.max(ptBegin.y, ptEnd.y);
                // A zero-size ellipse is grown by the stroke width to the right and down, so it
                // still shows as a small dot.
                if (rt.top == rt.bottom && rt.left == rt.right) {
                    rt.right = Math.max(ptBegin.x, ptEnd.x + paintE.getStrokeWidth());
                    rt.bottom = Math.max(ptBegin.y, ptEnd.y + paintE.getStrokeWidth());
                    pf.x = ptEnd.x + paintE.getStrokeWidth();
                    canvas.drawOval(rt, paintE);
                } else {
                    pf.x = ptEnd.x;
                    canvas.drawOval(rt, paintE);
                }
                // Filled shapes are drawn twice, fill first and then outline, so the edge keeps
                // the stroke width.
                if (pad.bIsFill) {
                    paintE.setStyle(Paint.Style.STROKE);
                    canvas.drawOval(rt, paintE);
                }

                // The reported point combines the end's x with the start's y.
                pf.y = ptBegin.y;
                if (mPaintPadActionUp != null) {
                    if (pad.isNew && !pad.inList) {
                        pad.isNew = false;
                        mPaintPadActionUp.drawActionUp(pf, pad.fromID);
                    }
                }
            }
            break;
            case ft_Rectangle:// 矩形
            {
                if (unWithXYLine(pad) == null) {
                    break;
                }
                Paint paintRect = new Paint();
                paintRect.setColor(pad.nPenColor);
                paintRect.setStrokeWidth((float) (pad.nPenWidth / penWidthRatio()));

                paintRect.setAntiAlias(true);
                if (!pad.bIsFill) {
                    paintRect.setStyle(Paint.Style.STROKE);
                }

                PointF ptBegin = null;
                PointF ptEnd = null;
                if (pad.alActionPoint.size() == 2) {
                    ptBegin = unRelativePoint(pad.alActionPoint.get(0));
                    ptEnd = unRelativePoint(pad.alActionPoint.get(1));

                } else if (pad.alActionPoint.size() == 1) {
                    ptBegin = unRelativePoint(pad.alActionPoint.get(0));
                    ptEnd = unRelativePoint(pad.ptSizingEnd);
                }
                if ((ptBegin == null) || (ptEnd == null)) {
                    break;
                }
                RectF rt = new RectF();
                rt.left = Math.min(ptBegin.x, ptEnd.x);
                rt.top = Math.min(ptBegin.y, ptEnd.y);
                PointF pf = new PointF();
                if (rt.top == rt.bottom && rt.left == rt.right) {
                    rt.right = Math.max(ptBegin.x, ptEnd.x + paintRect.getStrokeWidth());
                    rt.bottom = Math.max(ptBegin.y, ptEnd.y + paintRect.getStrokeWidth());
                    pf.x = ptEnd.x + paintRect.getStrokeWidth();

                } else {
                    rt.right = Math.max(ptBegin.x, ptEnd.x);
                    rt.bottom = Math.max(ptBegin.y, ptEnd.y);
                    pf.x = ptEnd.x;
                }
                canvas.drawRect(rt, paintRect);
                if (pad.bIsFill) {
                    paintRect.setStyle(Paint.Style.STROKE);
                    canvas.drawRect(rt, paintRect);
                }
                pf.y = ptBegin.y;
                if (mPaintPadActionUp != null) {
                    if (pad.isNew && !pad.inList) {
                        pad.isNew = false;
                        mPaintPadActionUp.drawActionUp(pf, pad.fromID);
                    }
                }
            }
            break;
            case ft_Text: {
                if (unWithXYText(pad) == null) {
                    break;
                }
                TextPaint tPaint = new TextPaint();
                tPaint.setColor(pad.nPenColor);
                // Text size uses nPenWidth in logical units, scaled like a pen width.
                tPaint.setTextSize((float) (pad.nPenWidth / penWidthRatio()));

                PointF ptBegin = unRelativePoint(pad.alActionPoint.get(0));
                canvas.save();
                if (ptBegin == null) {
                    break;
                }
                StaticLayout layout = null;
                // Text wraps at the canvas's right edge; an anchor past that edge wraps at the
                // full canvas width instead.
                if (canvas.getWidth() > ptBegin.x) {
                    layout = new StaticLayout(pad.sText,
                            tPaint, (int) (canvas.getWidth() - ptBegin.x),
                            Layout.Alignment.ALIGN_NORMAL, 1, 0f, true);
                } else {
                    layout = new StaticLayout(pad.sText,
                            tPaint, (int) (canvas.getWidth()),
                            Layout.Alignment.ALIGN_NORMAL, 1, 0f, true);

                }
                // save and restore keep this translate local to the text, so later actions draw in
                // unshifted coordinates.
                canvas.translate(ptBegin.x, ptBegin.y);
                layout.draw(canvas);
                canvas.restore();
                if (mPaintPadActionUp != null) {
                    if (pad.isNew && !pad.inList) {
                        pad.isNew = false;
                        mPaintPadActionUp.drawActionUp(ptBegin, pad.fromID);
                    }
                }
            }
            break;

            case ft_arrowLine: {
                if (unWithXYLine(pad) == null) {
                    break;
                }
                PointF ptBegin = null;
                PointF ptEnd = null;
                if (pad.alActionPoint.size() == 2) {
                    ptBegin = unRelativePoint(pad.alActionPoint.get(0));
                    ptEnd = unRelativePoint(pad.alActionPoint.get(1));
                } else if (pad.alActionPoint.size() == 1) {
                    ptBegin = unRelativePoint(pad.alActionPoint.get(0));
                    ptEnd = unRelativePoint(pad.ptSizingEnd);
                }
                if ((ptBegin == null) || (ptEnd == null)) {
                    break;
                }
                getArrowPath(canvas, ptBegin, ptEnd, pad.nPenColor, pad.nPenWidth);
                if (mPaintPadActionUp != null) {
                    if (pad.isNew && !pad.inList) {
                        pad.isNew = false;
                        mPaintPadActionUp.drawActionUp(ptEnd, pad.fromID);
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Builds a smoothed path through alActionPoint. Each point is the control point of a curve to
     * the midpoint between it and the next point, and the last curve ends exactly on the final
     * point. Returns null for modes other than eraser and marker, and needs at least one point.
     */
    public Path getEraserPath(TL_PadAction pad) {
        if (pad.nActionMode == factoryType.ft_Eraser || pad.nActionMode == factoryType.ft_markerPen) {// 橡皮或毛笔
            ArrayList<PointF> alPoints = pad.alActionPoint;
            int nPs = alPoints.size();

            Path lPath = new Path();
            PointF ptLastMid = new PointF();
            PointF totaLPointF = unRelativePoint(alPoints.get(0));
            lPath.moveTo(totaLPointF.x, totaLPointF.y);
            for (int i = 0; i < nPs; i++) {
                PointF ptPos = unRelativePoint(alPoints.get(i));
                if (i == nPs - 1) {
                    lPath.quadTo(ptLastMid.x, ptLastMid.y, ptPos.x,
                            ptPos.y);
                } else {
                    PointF ptPost = unRelativePoint(alPoints.get(i + 1));
                    ptLastMid = new PointF((ptPost.x + ptPos.x)
                            / 2,
                            (ptPost.y + ptPos.y) / 2);
                    lPath.quadTo(ptPos.x, ptPos.y, ptLastMid.x,
                            ptLastMid.y);
                }
            }
            return lPath;

        }
        return null;
    }

    /**
     * Filled mark-pen strokes get their outline from MarkPenUtils, using the per-point pressures
     * and the pen width; the outline is closed back to its first point so it can be filled. Every
     * other marker stroke uses the centre-line path of getEraserPath.
     */
    public Path getMarkPenPath(TL_PadAction pad) {
        if (RoomControler.isMarkPen() && pad.bIsFill) {
            List<PointF> realLists = MarkPenUtils.getRealList(pad.alActionPoint, m_rcBK);
            List<PointF> list = MarkPenUtils.getStroke(realLists, pad.pressure, pad.nPenWidth);
            int sizes = list.size();
            Path lPath = new Path();
            PointF totaLPointF = list.get(0);
            lPath.moveTo(totaLPointF.x, totaLPointF.y);
            for (int i = 0; i < sizes; i++) {
                PointF ptPos = list.get(i);
                if (i == sizes - 1) {
                    lPath.quadTo(ptPos.x, ptPos.y, (totaLPointF.x + ptPos.x) / 2f, (totaLPointF.y + ptPos.y) / 2f);
                    lPath.lineTo(totaLPointF.x, totaLPointF.y);
                } else {
                    PointF ptPost = list.get(i + 1);
                    lPath.quadTo(ptPos.x, ptPos.y, (ptPost.x + ptPos.x) / 2f, (ptPost.y + ptPos.y) / 2f);
                }
            }
            lPath.close();
            return lPath;
        } else {
            return getEraserPath(pad);

        }
    }

    /**
     * Maps the selected tool to an action mode, fill flag, width and colour, then starts a new
     * action at the touch point if it lies on the board. A touch off the board, or a mode still
     * null, is consumed but starts nothing. The text tool opens the input popup instead of
     * creating an action. An action already in progress, e.g. at a second finger down, is kept
     * rather than replaced.
     */
    public boolean onTouchDown(MotionEvent event) {
        // In move mode with no tool, only the drag start is recorded.
        if (isMove && mToolsType == ToolsType.defaule) {
            mfMovePoint.x = event.getX();
            mfMovePoint.y = event.getY();
            return true;
        }

        if (mToolsType == ToolsType.finger) {
            m_nActionMode = factoryType.ft_finger;
            m_bActionfill = true;
        } else if (mToolsType == ToolsType.pen) {
            if (mToolsPenType == ToolsPenType.fountainPen) {
                m_nActionMode = factoryType.ft_markerPen;
                m_bActionfill = true;
            } else if (mToolsPenType == ToolsPenType.nitePen) {
                m_nActionMode = factoryType.ft_markerPen;
                m_bActionfill = false;
            } else if (mToolsPenType == ToolsPenType.line) {
                m_nActionMode = factoryType.ft_line;
                m_bActionfill = true;
            } else if (mToolsPenType == ToolsPenType.arrows) {
                m_nActionMode = factoryType.ft_arrowLine;
                m_bActionfill = true;
            }
            m_nPenWidth = mToolsPenProgress;
            m_nPenColor = mToolsPenColor;
        } else if (mToolsType == ToolsType.font) {
            m_nActionMode = factoryType.ft_Text;
            m_bActionfill = true;
            m_nPenWidth = mToolsFontSize;
            m_nPenColor = mToolsFontColor;
        } else if (mToolsType == ToolsType.form) {
            if (mToolsFormType == ToolsFormType.hollow_rectangle) {
                m_nActionMode = factoryType.ft_Rectangle;
                m_bActionfill = false;
            } else if (mToolsFormType == ToolsFormType.solid_rectangle) {
                m_nActionMode = factoryType.ft_Rectangle;
                m_bActionfill = true;
            } else if (mToolsFormType == ToolsFormType.hollow_circle) {
                m_nActionMode = factoryType.ft_Ellipse;
                m_bActionfill = false;
            } else if (mToolsFormType == ToolsFormType.solid_circle) {
                m_nActionMode = factoryType.ft_Ellipse;
                m_bActionfill = true;
            }
            m_nPenWidth = mToolsFormWidth;
            m_nPenColor = mToolsFormColor;
        } else if (mToolsType == ToolsType.eraser) {
            m_nActionMode = factoryType.ft_Eraser;
            m_bActionfill = true;
            m_nPenWidth = mToolsEraserWidth;
        }
        // m_nActionMode stays null until a tool above has been matched at least once.
        if (m_nActionMode == null) {
            return true;
        }
        if (event.getX() < m_rcBK.left || event.getX() > m_rcBK.right || event.getY() < m_rcBK.top || event.getY() > m_rcBK.bottom) {
            return true;
        }
        downX = event.getX();
        downY = event.getY();
        switch (m_nActionMode) {
            case ft_line:
            case ft_finger:
            case ft_markerPen:
            case ft_Eraser:
            case ft_Ellipse:
            case ft_Rectangle:
            case ft_arrowLine:
                // 如果当前涂鸦动作为空，则新建一个涂鸦动作
            {
                if (m_tl_CurrentPadAction == null) {
                    // 新建涂鸦动作
                    m_tl_CurrentPadAction = new TL_PadAction();
                    UUID = getPadMgr().getUUID();
                    m_tl_CurrentPadAction.sID = m_tl_CurrentPadAction.hashCode() + "";
                    m_tl_CurrentPadAction.nDocID = getPadMgr().mCurrentShareDoc.getFiledata().getFileid();
                    //当前白板的网页是保存用页id，进行保存
                    m_tl_CurrentPadAction.nPage = getPadMgr().mCurrentShareDoc.getFiledata().getCurrpage() + "";
                    m_tl_CurrentPadAction.nActionMode = m_nActionMode;
                    m_tl_CurrentPadAction.id = UUID + "###_SharpsChange_" + m_tl_CurrentPadAction.nDocID + "_" + m_tl_CurrentPadAction.nPage;
                    m_tl_CurrentPadAction.boardType = 0;
                    // 添加笔宽
                    m_tl_CurrentPadAction.nPenWidth = m_nPenWidth;
                    // 添加笔颜色

                    if (m_nActionMode == factoryType.ft_markerPen && !m_bActionfill) {
                        // Non-filled marker strokes (nitePen) get the pen colour with alpha 80 of
                        // 255, which makes them translucent.
                        Integer[] rgb = ColorUtils.RGB(m_nPenColor);
                        String hexArgb = ColorUtils.toHexArgb(80, rgb[0], rgb[1], rgb[2]);
                        m_tl_CurrentPadAction.nPenColor = Color.parseColor(hexArgb);
                    } else {
                        m_tl_CurrentPadAction.nPenColor = m_nPenColor;
                    }
                    // 是否填充图形
                    m_tl_CurrentPadAction.bIsFill = m_bActionfill;

                    m_tl_CurrentPadAction.isDraw = true;

                    m_tl_CurrentPadAction.mClear = 0;
                    // Each point is stored twice: as a board fraction in alActionPoint and in
                    // logical units in points through withXY.
                    m_tl_CurrentPadAction.alActionPoint.add(relativePoint(new PointF(downX, downY)));
                    withXY(m_tl_CurrentPadAction, relativePoint(new PointF(downX, downY)));
                    if (m_nActionMode == factoryType.ft_Eraser) {
                        m_tl_CurrentPadAction.LinePath = new Path();
                        m_tl_CurrentPadAction.LinePath.moveTo(downX, downY);

                    }// 毛笔处理
                    else if (m_nActionMode == factoryType.ft_markerPen) {
                        if (RoomControler.isMarkPen() && m_bActionfill) {
                            m_tl_CurrentPadAction.pressure.clear();
                            // Pressure is clamped: a reading of 1 or more is stored as 0.5.
                            m_tl_CurrentPadAction.pressure.add(event.getPressure() >= 1 ? 0.5 : event.getPressure());
                        }
                        m_tl_CurrentPadAction.LinePath = new Path();

                        m_tl_CurrentPadAction.LinePath.moveTo(downX, downY);

                    }
                }
            }
            break;
            case ft_Text:
                insertText(downX, downY);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Finishes the current action: adds the release point, computes its hit region, appends the
     * action to the manager's topActions, sends it and clears it. The marker first marks touch up.
     * Because the cases run on into the finger case, marker strokes also remove every queued
     * finger-marker timeout, including those of other senders.
     */
    public boolean onTouchUp(MotionEvent event) {
        lastTouchMoveTime = 0;
        if (m_nActionMode == null) {
            return true;
        }
        float offsetX = event.getX();
        float offsetY = event.getY();
        // 各分支依次向下贯穿，最终在橡皮分支中提交当前动作
        switch (m_nActionMode) {
            case ft_markerPen:
                if (m_tl_CurrentPadAction != null) {
                    m_tl_CurrentPadAction.isThouchUp = true;
                }
            case ft_finger:
                timeHandler.removeMessages(FINGERWHAT);
            case ft_line:
            case ft_arrowLine:
                if (m_tl_CurrentPadAction != null) {
                    m_tl_CurrentPadAction.isThouchUp = true;
                }
            case ft_Rectangle:// 矩形的处理
                if (m_tl_CurrentPadAction != null) {
                    m_tl_CurrentPadAction.isThouchUp = true;
                }
            case ft_Ellipse:
                if (m_tl_CurrentPadAction != null) {
                    m_tl_CurrentPadAction.isThouchUp = true;
                }
            case ft_Text:
                if (m_tl_CurrentPadAction != null) {
                    m_tl_CurrentPadAction.isThouchUp = true;
                }
            case ft_Eraser: {
                if (m_tl_CurrentPadAction != null) {
                    m_tl_CurrentPadAction.alActionPoint
                            .add(relativePoint(new PointF(offsetX, offsetY)));
                    withXY(m_tl_CurrentPadAction, relativePoint(new PointF(offsetX, offsetY)));
                    calculateActionsRect(m_tl_CurrentPadAction);

                    // topActions is the list that a PaintPad in top-layer mode draws.
                    getPadMgr().topActions.add(m_tl_CurrentPadAction);

                    if (m_iSync != null) {
                        m_iSync.sendActions(1, m_tl_CurrentPadAction);
                    }

                    // A full redraw is requested only when the action's cover area is non-empty.
                    if (m_tl_CurrentPadAction.CoverArea != null
                            && !m_tl_CurrentPadAction.CoverArea.isEmpty()) {
                        Rect sfp = m_tl_CurrentPadAction.CoverArea;
                        m_tl_CurrentPadAction = null;
                        if (sfp != null && sfp.isEmpty()) {
                            invalidate(sfp);
                        } else {
                            invalidate();
                        }
                    } else {
                        m_tl_CurrentPadAction = null;
                    }
                }
            }
            break;
            default:
                break;

        }
        return true;
    }

    /**
     * Decides from the local user's role, class state and draw permission whether touches draw,
     * then passes each event to onTouchDown, onTouchMove or onTouchUp. Returning false lets the
     * gesture go to views underneath. With two pointers the event is still handled, but false is
     * returned. When drawing goes ahead, the parent is told not to intercept, so a scrolling
     * container does not take over the stroke.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean bFlag = false;
        // Before class begins only role 0 may go on, and role 6 never draws.
        if (Constant.isClassBegin || TKRoomManager.getInstance().getMySelf().getRole() == 0) {
        } else
            return false;

        if (TKRoomManager.getInstance().getMySelf().getRole() == 6)
            return false;
        if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
            if (mToolsType == ToolsType.defaule) {

                return false;
            }
        } else if (TKRoomManager.getInstance().getMySelf().getRole() == 2 || TKRoomManager.getInstance().getMySelf().getRole() == 98) {
            if ((Tools.isTure(TKRoomManager.getInstance().getMySelf().getProperties().get("totalauthority")) || TKRoomManager.getInstance().getMySelf().isCanDraw()) && mToolsType == ToolsType.defaule) {
                return false;
            }
            if (!Tools.isTure(TKRoomManager.getInstance().getMySelf().getProperties().get("totalauthority")) && !Tools.isTure(TKRoomManager.getInstance().getMySelf().isCanDraw())) {
                return true;
            }

        }

        int ri = event.getPointerCount();
        // Every role needs isCanDraw() past this point.
        if (!TKRoomManager.getInstance().getMySelf().isCanDraw()) {
            return false;
        }
        if (mToolsType == ToolsType.defaule) {

            return false;
        }
        // ACTION_MASK strips the pointer index, so multi-touch down and up events match the
        // POINTER cases.
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isRealTimeRender = false;
                bFlag = onTouchDown(event);
                break;
            case MotionEvent.ACTION_UP:
                isRealTimeRender = false;
                isZoom = false;
                bFlag = onTouchUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                isZoom = false;
                bFlag = true;
                break;
            // A pointer lifting commits the current stroke just like the last finger lifting.
            case MotionEvent.ACTION_POINTER_UP:
                isRealTimeRender = false;
                isZoom = false;
                bFlag = onTouchUp(event);
                break;
            case MotionEvent.ACTION_MOVE:
                bFlag = onTouchMove(event);
                if (bFlag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            // A second finger down also runs onTouchDown, but while a stroke is active it starts
            // no other action.
            case MotionEvent.ACTION_POINTER_DOWN:
                isRealTimeRender = false;
                bFlag = onTouchDown(event);
                break;
            default:
                bFlag = true;
                break;
        }
        if (ri == 2) {
            return false;
        }
        if (bFlag) {
            getParent().requestDisallowInterceptTouchEvent(true);
            return super.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }

    }

    /**
     * Extends the current action. Lines and shapes only update their provisional end point; marker
     * and eraser strokes append a point at most every 10 ms. A move point is skipped when its x or
     * y equals the touch-down position, so a perfectly horizontal or vertical drag from the start
     * adds nothing.
     */
    public boolean onTouchMove(MotionEvent event) {
        if (!TKRoomManager.getInstance().getMySelf().isCanDraw() && isMove && !isZoom) {
            return false;
        }
        if (TKRoomManager.getInstance().getMySelf().isCanDraw() && isMove && !isZoom && mToolsType == ToolsType.defaule) {
            return false;
        }
        if (m_nActionMode == null) {
            return true;
        }
        if (!TKRoomManager.getInstance().getMySelf().isCanDraw() || mToolsType == ToolsType.defaule) {
            return true;
        }
        // Marker strokes are streamed while moving only when the room shows paint traces.
        if (m_nActionMode == factoryType.ft_markerPen && RoomControler.isShowPaintLocus()) {
            onRealTimeRendering(isRealTimeRender);
        }

        float x = event.getX();
        float y = event.getY();

        switch (m_nActionMode) {
            case ft_line:
            case ft_Ellipse:
            case ft_Rectangle:
            case ft_arrowLine:
                if (m_tl_CurrentPadAction != null) {

                    // ptSizingEnd holds the board fraction and ptSizingEndPointf the logical form.
                    // Drawing uses the logical one, through unWithXYLine.
                    m_tl_CurrentPadAction.ptSizingEnd = relativePoint(new PointF(
                            x, y));
                    WhithXYPointF(m_tl_CurrentPadAction, relativePoint(new PointF(
                            x, y)));
                    invalidate();

                }
                break;
            case ft_markerPen:
            case ft_Eraser:
                //添加操作点
                if (m_tl_CurrentPadAction != null) {

                    if (System.currentTimeMillis() - lastTouchMoveTime > 10 && downX != x && downY != y) {
                        lastTouchMoveTime = System.currentTimeMillis();

                        if (RoomControler.isMarkPen() && m_nActionMode == factoryType.ft_markerPen && m_tl_CurrentPadAction.bIsFill)
                            m_tl_CurrentPadAction.pressure.add(event.getPressure() >= 1 ? 0.5 : event.getPressure());
                        m_tl_CurrentPadAction.alActionPoint.add(relativePoint(new PointF(
                                x, y)));
                        withXY(m_tl_CurrentPadAction, relativePoint(new PointF(
                                x, y)));

                        invalidate();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

/**
 * Opens the text popup for a tap at (x, y), first saving the board rectangle so the text is placed
 * against the board as it was at the tap. Text changes are passed to mEditTextInputControl,
 * sending calls onInsertText, and dismissing removes the preview. The preview size is the font
 * size turned into pixels by penWidthRatio.
 */
public void insertText(final float x,final float y){
	m_orgRcBK = new RectF(m_rcBK);
	inputWindowPop.showBoardPopupWindow(PaintPad.this,true, new OnSendClickListener() {
		
		@Override
		public void ShowText(String text) {
			onInsertText(text, x, y);
		}

		@Override
		public void textChange(String sb) {
			if(mEditTextInputControl!=null)
				mEditTextInputControl.changeTextInput(sb);
		}
	});

	if(mEditTextInputControl!=null){
		mEditTextInputControl.showTextInput(x,y,(int)(m_nPenWidth/penWidthRatio()),m_nPenColor);
	}
	inputWindowPop.chat_input_popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
		
		@Override
		public void onDismiss() {
			if(mEditTextInputControl!=null)
				mEditTextInputControl.removeEditText();
		}
	});
}
public void closeInputWindowPop(){
	inputWindowPop.dismissInputPopupWindow();
}

/**
 * Sets the logical size that point scaling uses, and rebuilds the board only when that size
 * changed; an unchanged size leaves any panning in place.
 */
public void setDrawSize(int width, int height) {
	if(m_nOldWidth != width || m_nOldHeight != height) {
		m_nOldWidth = width;
		m_nOldHeight = height;
		checkBkImageSize();
		postInvalidate();
	}
}

/**
 * The interface set here receives each action sent on touch up, on text insert and during marker
 * streaming.
 */
public void setSyncInterface(FaceShareControl pInterface) {
	m_iSync = pInterface;
}

/**
 * The setters below only store settings; onTouchDown reads them at the start of the next stroke.
 */
public void setmToolsPenType(ToolsPenType type) {
	mToolsPenType = type;
}

public void setToolsType(ToolsType type) {
	mToolsType = type;
}


public void setmToolsPenProgress(int mToolsPenProgress) {
	this.mToolsPenProgress = mToolsPenProgress;
}

public void setmToolsPenColor(int mToolsPenColor) {
	this.mToolsPenColor = mToolsPenColor;
}

public void setmToolsFontColor(int mToolsFontColor) {
	this.mToolsFontColor = mToolsFontColor;
}

public void setmToolsFontSize(int mToolsFontSize) {
	this.mToolsFontSize = mToolsFontSize;
}

public void setmToolsFormType(ToolsFormType mToolsFormType) {
	this.mToolsFormType = mToolsFormType;
}

public void setmToolsFormColor(int mToolsFormColor) {
	this.mToolsFormColor = mToolsFormColor;
}

public void setmToolsFormWidth(int mToolsFormWidth) {
	this.mToolsFormWidth = mToolsFormWidth;
}

public void setmToolsEraserWidth(int mToolsEraserWidth) {
	this.mToolsEraserWidth = mToolsEraserWidth;
}
			
public void setPaintScaleUpdate(OnPaintPadLinkEdusdkListener onPaintPadLinkEdusdkListener) {
	linkEdusdkListener = onPaintPadLinkEdusdkListener;
}

/**
 * Both manager callbacks post invalidate to the main looper, so the redraw is requested on the UI
 * thread whichever thread reports the change.
 */
@Override
public void onRefresh() {

	Handler mHandler = new Handler(getPadMgr().mAppContext.getMainLooper());
	AsynchronousInstrumentation.handlerPost(mHandler, new Runnable() {
		@Override
		public void run() {
			invalidate();
		}
	});
}


/**
 * Must be called before the text tool is used, since insertText relies on the popup it creates.
 */
public void initInputPop(Activity activity){
	inputWindowPop = new WhiteInputPop(activity);
}
public interface PaintPadMoveInterface {
	void onTouchScale(float mRx, float mRy, float m_bT);

	void onTouchMove(float moveX, float moveY);
}

/**
 * onAttachedToWindow reads this flag to choose which manager listener to register, so it only
 * takes effect for an attach that follows.
 */
public void setDrawShow(boolean isShow) {
	isDisplayDraw = isShow;
}


public void setContext(Context context) {
	mContext = context;
}

/**
 * Hiding is kept only when RoomControler.isHideDrawPath() allows it; either way the view is
 * redrawn.
 */
public void setHideDraw(boolean isCheck) {
	isHideDraw = isCheck;
	if (isHideDraw && !RoomControler.isHideDrawPath()) {
		isHideDraw = false;
	}
	postInvalidate();

}

public void setmEditTextInputControl(EditTextInputControl oEditTextInputControl) {
	mEditTextInputControl= oEditTextInputControl;
}

@Override
public void onChange() {
	Handler mHandler = new Handler(getPadMgr().mAppContext.getMainLooper());
	AsynchronousInstrumentation.handlerPost(mHandler, new Runnable() {
		@Override
		public void run() {
			invalidate();
		}
	});
}

public boolean isMove() {
	return isMove;
}

/**
 * Returns a scaled copy of bgimage sized newWidth x newHeight with filtering on; e.g. a 200x100
 * bitmap with 400 and 50 uses scale factors 2 and 0.5.
 */
public Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
	float width = bgimage.getWidth();
	float height = bgimage.getHeight();
	Matrix matrix = new Matrix();
	matrix.postScale((float) newWidth / width, (float) newHeight / height);
	return Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
}

}
