package com.talmeno.interfaces;

import android.graphics.PointF;

/** Where a newly drawn shape ended, and who drew it (the classroom shows the drawer's name). */
public interface PaintPadActionUp {

    void drawActionUp(PointF point, String fromId);
}
