/*
 * Shows menu items in a RecyclerView either as fixed-width column cells with the icon above the
 * text or as full-width list rows with the icon at the left, building every view in code. The
 * public fields mode and style pick the variant: mode 1 or style 0 gives ColumnItemHolder,
 * anything else ListItemHolder, and onCreateViewHolder and onBindViewHolder repeat the same test
 * so the casts in binding match the holder created. Paddings, text size and context are read by
 * the inner holders in their constructors, so these fields must be set before views are created.
 * Each holder scales item icons to a square bitmap of its own icon size.
 */
package com.melderio.cyvonex.h5media.dialog.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.cyvonex.media.R;

import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import menu.MenuItem2;

public class DialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<MenuItem2> items;
    /**
     * Gap between icon and text in list rows, in pixels.
     */
    public int largeDrawablePadding;
    /**
     * Edge length in pixels of the square icons in list rows.
     */
    public int largeIconSize;
    /**
     * A value of 1 forces column cells whatever style holds.
     */
    public int mode;
    /**
     * Applied on all four sides in list rows but only top and bottom in column cells.
     */
    public int padding;
    /**
     * Gap between icon and text in column cells.
     */
    public int drawablePadding;
    /**
     * Edge length in pixels of the square icons in column cells.
     */
    public int smallIconSize;
    /**
     * When mode is not 1, 0 selects column cells and any other value list rows.
     */
    public int style;

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Full display width in pixels, which ColumnItemHolder divides into fifths.
     */
    public final int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MenuItem2 item = items.get(position);
        // The branch order must match onCreateViewHolder; mode and style must stay unchanged while
        // holders exist, or a cast below meets the other holder type and throws
        // ClassCastException.
        if (mode == 1) {
            ((ColumnItemHolder) holder).label.setText(item.getText());
            ((ColumnItemHolder) holder).label.setCompoundDrawablesWithIntrinsicBounds(null, ((ColumnItemHolder) holder).scaleIcon(item.getIcon()), null, null);
            ((ColumnItemHolder) holder).label.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The enter and end calls bracket the tracking call and pass this adapter
                    // class; the listener only reports the click.
                    MethodInfo.onClickEventEnter(view, DialogAdapter.class);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    MethodInfo.onClickEventEnd();
                }
            });
        } else if (style == 0) {
            ((ColumnItemHolder) holder).label.setText(item.getText());
            ((ColumnItemHolder) holder).label.setCompoundDrawablesWithIntrinsicBounds(null, ((ColumnItemHolder) holder).scaleIcon(item.getIcon()), null, null);
            ((ColumnItemHolder) holder).label.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, DialogAdapter.class);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    MethodInfo.onClickEventEnd();
                }
            });
        } else {
            ((ListItemHolder) holder).label.setText(item.getText());
            ((ListItemHolder) holder).label.setCompoundDrawablesWithIntrinsicBounds(((ListItemHolder) holder).scaleIcon(item.getIcon()), null, null, null);
            ((ListItemHolder) holder).label.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, DialogAdapter.class);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mode == 1) {
            // The LinearLayout is an empty container; the holder constructor creates the TextView
            // and adds it.
            return new ColumnItemHolder(new LinearLayout(parent.getContext()));
        } else if (style == 0) {
            return new ColumnItemHolder(new LinearLayout(parent.getContext()));
        } else {
            return new ListItemHolder(new LinearLayout(parent.getContext()));
        }
    }

    public class ListItemHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public ListItemHolder(View itemView) {
            super(itemView);
            // The same params make both the row and the label match the parent width and wrap
            // their height.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
            label = new TextView(itemView.getContext());
            label.setLayoutParams(params);
            label.setMaxLines(1);
            label.setEllipsize(TextUtils.TruncateAt.END);
            label.setGravity(Gravity.CENTER_VERTICAL);
            label.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.gray_black));
            // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
            // converting it a second time.
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.app_normal_margin));
            label.setCompoundDrawablePadding(largeDrawablePadding);
            label.setPadding(padding, padding, padding, padding);
            //设置点击时View样式
            TypedValue outValue = new TypedValue();
            // Resolving the theme attribute with resolveRefs true yields a drawable resource id,
            // giving the label the theme's pressed feedback.
            itemView.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            label.setBackgroundResource(outValue.resourceId);
            ((LinearLayout) itemView).addView(label);
        }

        public final Drawable scaleIcon(Drawable icon) {
            Drawable iconDrawable = null;
            if (icon != null) {
                // The cast requires a bitmap-backed icon; any other Drawable type throws
                // ClassCastException here.
                Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
                // The bitmap is scaled with filtering to a square, so the aspect ratio is not
                // kept: a 96x48 icon with largeIconSize 48 becomes 48x48.
                Drawable drawable = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, largeIconSize, largeIconSize, true));
                // A new drawable is made from the constant state and mutated so later changes to
                // it do not reach drawables sharing that state; wrap prepares it for
                // DrawableCompat tinting.
                iconDrawable = DrawableCompat.wrap(drawable.getConstantState() == null ? drawable : drawable.getConstantState().newDrawable().mutate());
            }
            // Stays null when the item has no icon, so that side of the label is left empty.
            return iconDrawable;
        }
    }

    public class ColumnItemHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public ColumnItemHolder(View itemView) {
            super(itemView);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // One fifth of the screen width, e.g. 1080 px gives 216 px, so five cells fit across.
            int width = getScreenWidth(context) / 5;
            params.width = width;
            label = new TextView(itemView.getContext());
            label.setLayoutParams(params);
            label.setMaxLines(1);
            label.setEllipsize(TextUtils.TruncateAt.END);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.gray_dark));
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.app_normal_margin));
            label.setCompoundDrawablePadding(drawablePadding);
            // Only vertical padding, because the fixed cell width sets the horizontal spacing.
            label.setPadding(0, padding, 0, padding);
            //设置点击时View样式
            TypedValue outValue = new TypedValue();
            itemView.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            label.setBackgroundResource(outValue.resourceId);
            ((LinearLayout) itemView).addView(label);
        }

        public final Drawable scaleIcon(Drawable icon) {
            Drawable iconDrawable = null;
            if (icon != null) {
                Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
                // Same scaling as in list rows but to smallIconSize.
                Drawable drawable = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, smallIconSize, smallIconSize, true));
                iconDrawable = DrawableCompat.wrap(drawable.getConstantState() == null ? drawable : drawable.getConstantState().newDrawable().mutate());
            }
            return iconDrawable;
        }
    }
}
