package com.melderio.cyvonex.engine.commonui.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that shows at most three lines, ending in "…", and opens to the whole text on a tap
 * (a second tap folds it again). Text that fits in three lines does not react to taps.
 */
public class ExpandTextView extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 3;
    private boolean expanded;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(android.text.TextUtils.TruncateAt.END);
        setOnClickListener(v -> {
            // Folded text that is not cut off ignores taps.
            if (!expanded && !isTruncated()) {
                return;
            }
            expanded = !expanded;
            // Integer.MAX_VALUE lifts the line limit.
            setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        });
    }

    private boolean isTruncated() {
        Layout layout = getLayout();
        if (layout == null) {
            return false;
        }
        int lines = layout.getLineCount();
        // The last shown line carries the ellipsis when text is cut. Before the first layout there
        // is no Layout, so the text counts as not cut.
        return lines > 0 && layout.getEllipsisCount(lines - 1) > 0;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // New text always starts folded.
        if (expanded) {
            expanded = false;
            setMaxLines(COLLAPSED_LINES);
        }
    }
}
