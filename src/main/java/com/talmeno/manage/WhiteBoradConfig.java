package com.talmeno.manage;

/**
 * Size and display settings the classroom screen hands to the whiteboard: the board's pixel size
 * for face-sharing (screenshots/document layer), whether it is shown full screen, and whether the
 * walking-pointer view is hidden.
 */
public class WhiteBoradConfig {

    /**
     * volatile is needed for the double-checked lock below to publish a fully built object.
     */
    private static volatile WhiteBoradConfig sInstance;

    private int faceShareWidth;
    private int faceShareHeight;
    private boolean paintFaceShareFullScreen;
    private boolean walkViewHidden;
    /**
     * Reads 0 until setWhiteBoardPosition is called.
     */
    private int whiteBoardPosition;

    public static WhiteBoradConfig getsInstance() {
        if (sInstance == null) {
            synchronized (WhiteBoradConfig.class) {
                if (sInstance == null) {
                    sInstance = new WhiteBoradConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * Until this is called, both sizes read 0.
     */
    public void SetFaceShareSize(int width, int height) {
        this.faceShareWidth = width;
        this.faceShareHeight = height;
    }

    public int getFaceShareWidth() {
        return faceShareWidth;
    }

    public int getFaceShareHeight() {
        return faceShareHeight;
    }

    public void setPaintFaceShareFullScreen(boolean fullScreen) {
        this.paintFaceShareFullScreen = fullScreen;
    }

    public boolean isPaintFaceShareFullScreen() {
        return paintFaceShareFullScreen;
    }

    /** 0 while the board shows the plain whiteboard, 1 while it shows a document page. */
    public int getWhiteBoardPosition() {
        return whiteBoardPosition;
    }

    public void setWhiteBoardPosition(int whiteBoardPosition) {
        this.whiteBoardPosition = whiteBoardPosition;
    }

    /**
     * Only records the flag; callers read it back through isWalkViewHidden.
     */
    public void hideWalkView(boolean hide) {
        this.walkViewHidden = hide;
    }

    public boolean isWalkViewHidden() {
        return walkViewHidden;
    }
}
