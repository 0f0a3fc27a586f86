package com.talmeno.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Background of the plain whiteboard. The teacher may pick a colour per page; the page shown last
 * (ShowPageNum) decides which background changeBg applies.
 */
public class WhiteBoardChangeBgUtil {

    public static final int[] COLORS = {Color.WHITE, 0xFF2F2F2F, 0xFF2A4D3A};
    private static int currentPage = 1;
    /**
     * Keyed by page number; pages never given a colour fall back to index 0.
     */
    private static final java.util.Map<Integer, Integer> pageColors = new java.util.HashMap<>();

    public static void ShowPageNum(int page) {
        currentPage = page;
    }

    public static int getCurrentPage() {
        return currentPage;
    }

    /** Sets the colour index used for the current page. */
    public static void setPageColor(int colorIndex) {
        // Stored under whatever page ShowPageNum set last, so ShowPageNum must come first.
        pageColors.put(currentPage, colorIndex);
    }

    /**
     * Applies the current page's background to the board view: the given drawable when one is
     * passed, else the page's colour (white by default).
     */
    public static void changeBg(View board, Drawable drawable) {
        if (board == null) {
            return;
        }
        // A drawable wins over the page's colour.
        if (drawable != null) {
            board.setBackground(drawable);
            return;
        }
        Integer index = pageColors.get(currentPage);
        // An unset or out-of-range index gives COLORS[0], white.
        int color = COLORS[index == null || index < 0 || index >= COLORS.length ? 0 : index];
        board.setBackgroundColor(color);
    }
}
