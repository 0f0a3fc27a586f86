package com.talmeno.utils;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Outline of a pressure-sensitive marker stroke: the stroke's centre line is widened on both
 * sides by half the pen width times the pressure at each point, and the two sides are joined into
 * one closed outline (left side forward, right side backward).
 */
public class MarkPenUtils {

    /** Board-relative points (0..1) to pixels inside the board rectangle. */
    public static List<PointF> getRealList(List<PointF> relative, RectF board) {
        List<PointF> out = new ArrayList<>();
        if (relative == null || board == null) {
            return out;
        }
        for (PointF p : relative) {
            // Example: board left 100, top 50, 400×300; point (0.5, 0.5) maps to (300, 200).
            out.add(new PointF(board.left + p.x * board.width(), board.top + p.y * board.height()));
        }
        return out;
    }

    public static List<PointF> getStroke(List<PointF> points, List<Double> pressure, int penWidth) {
        List<PointF> left = new ArrayList<>();
        List<PointF> right = new ArrayList<>();
        int n = points == null ? 0 : points.size();
        for (int i = 0; i < n; i++) {
            PointF p = points.get(i);
            // The direction runs from the previous to the next point; at the ends the point itself
            // stands in for the missing neighbour.
            PointF prev = points.get(Math.max(0, i - 1));
            PointF next = points.get(Math.min(n - 1, i + 1));
            double dx = next.x - prev.x;
            double dy = next.y - prev.y;
            double len = Math.hypot(dx, dy);
            // A zero-length direction (a single point or repeated points) gives a zero normal, so
            // both sides fall on the point itself.
            double nx = len == 0 ? 0 : -dy / len;
            double ny = len == 0 ? 0 : dx / len;
            double weight = pressure != null && i < pressure.size() ? pressure.get(i) : 0.5;
            // Missing pressure counts as 0.5. Example: pen width 10 and pressure 0.8 give half 4.
            // With direction (2, 0) the normal is (0, 1), so point (0, 0) gives left (0, 4) and
            // right (0, -4).
            double half = penWidth * weight / 2.0;
            left.add(new PointF((float) (p.x + nx * half), (float) (p.y + ny * half)));
            right.add(new PointF((float) (p.x - nx * half), (float) (p.y - ny * half)));
        }
        // The right side is appended in reverse, so the outline goes out along one side and back
        // along the other, 2n points in all.
        List<PointF> outline = new ArrayList<>(left);
        for (int i = right.size() - 1; i >= 0; i--) {
            outline.add(right.get(i));
        }
        if (outline.isEmpty() && n > 0) {
            outline.add(points.get(0));
        }
        return outline;
    }
}
