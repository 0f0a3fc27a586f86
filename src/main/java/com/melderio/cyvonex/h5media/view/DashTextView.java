/*
 * Draws dashed underlines beneath character ranges of its text. setDashIndex stores the ranges,
 * and onDraw, after the normal text draw, builds one path from them and strokes it with the dashed
 * paint in a software layer. The click listener rebuilds the same path and logs line bottoms but
 * draws nothing itself.
 */
package com.melderio.cyvonex.h5media.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.melderio.cyvonex.engine.utils.VLog;

import java.util.List;

import dash.DashIndex;

/**
 * DashTextView实现文字下方添加虚线。
 */
public class DashTextView extends AppCompatTextView {
	public Paint paint;
	public Path path;
	// 用于返回行的bounds
	public Rect bounds;

	public List<DashIndex> dashIndexes;

	public DashTextView(Context context) {
		this(context, null);
	}

	public DashTextView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DashTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public final void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.parseColor("#ABB1BA"));
		paint.setStrokeWidth(8);
		paint.setStyle(Paint.Style.STROKE);
		// Dash and gap are both 8 px, matching the multiple-of-8 trimming of each segment below.
		DashPathEffect effects = new DashPathEffect(new float[]{8, 8}, 0);
		paint.setPathEffect(effects);
		path = new Path();
		bounds = new Rect();

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				VLog.e("DashTextView", "H:" + getHeight());

				if (dashIndexes != null && dashIndexes.size() > 0) {
					setLayerType(LAYER_TYPE_SOFTWARE, null);
					path.reset();
					Layout layout = getLayout();
					for (DashIndex index : dashIndexes) {
						// Each range is underlined at the bottom of the line that holds its start
						// offset, running from the start offset's x to the end offset's x.
						layout.getLineBounds(layout.getLineForOffset(index.start), bounds);
						float startX = layout.getPrimaryHorizontal(index.start);
						float stopX = layout.getPrimaryHorizontal(index.end);
						stopX = stopX - (stopX - startX) % 8;
						path.moveTo(startX, bounds.bottom);
						path.lineTo(stopX, bounds.bottom);
						VLog.e("DashTextView", "BOTTOM:" + bounds.bottom);
					}
				}
			}
		});
	}

	public void setDashIndex(List<DashIndex> dashIndex) {
		// No redraw is requested here, so new ranges appear on the next onDraw.
		this.dashIndexes = dashIndex;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (dashIndexes != null && dashIndexes.size() > 0) {
			setLayerType(LAYER_TYPE_SOFTWARE, null);
			path.reset();
			Layout layout = getLayout();
			int lineCount = layout.getLineCount();
			for (DashIndex index : dashIndexes) {
				int startIndex = layout.getLineForOffset(index.start);
				layout.getLineBounds(startIndex, bounds);
				float startX = layout.getPrimaryHorizontal(index.start);
				float stopX = layout.getPrimaryHorizontal(index.end);
				// Trims the segment to a whole multiple of 8 px: from 10 to 35 the length 25
				// leaves 1, so the line ends at 34.
				stopX = stopX - (stopX - startX) % 8;
				//非最后一行使用较细的线
				if (startIndex != lineCount - 1) {
					paint.setStrokeWidth(4);
				} else {
					paint.setStrokeWidth(8);
				}
				path.moveTo(startX, bounds.bottom);
				path.lineTo(stopX, bounds.bottom);
			}
			canvas.drawPath(path, paint);
		}
	}
}
