package com.ralrazo.calendar;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralrazo.calendar.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ui.wheel.TextWheelAdapter;

/**
 * Bottom dialog with one wheel per date field (year, month, day, hour, minute as chosen by the
 * types), limited to a start and end date. Changing a field narrows the others to the range, e.g.
 * the days follow the month's length. "Sure" hands the picked date to the listener.
 *
 * <pre>
 * new DatePickDialog.Builder().setType(TYPE_YEAR, TYPE_MONTH, TYPE_DAY).setDate(today)
 *         .setStartDate(min).setEndDate(max).setOnSureListener(listener).show(context);
 * </pre>
 */
public class DatePickDialog extends Dialog {

    /**
     * Bit flags, so several types can be OR-ed into one mask.
     */
    public static final int TYPE_YEAR = 1;
    public static final int TYPE_MONTH = 2;
    public static final int TYPE_DAY = 4;
    public static final int TYPE_HOUR = 8;
    public static final int TYPE_MINUTE = 16;

    /**
     * ORDER and FIELDS run in parallel: ORDER[i] selects the wheel for FIELDS[i]. Both go from
     * coarsest to finest, and sameAbove relies on that.
     */
    private static final int[] ORDER = {TYPE_YEAR, TYPE_MONTH, TYPE_DAY, TYPE_HOUR, TYPE_MINUTE};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    private final int typeMask;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    /** The date the wheels show; kept inside [start, end]. */
    private final Calendar selected = Calendar.getInstance();
    private final DateSureListener sureListener;
    private final List<WheelView> wheels = new ArrayList<>();
    private final List<NumberAdapter> adapters = new ArrayList<>();
    private final List<Integer> wheelTypes = new ArrayList<>();
    /**
     * True while refreshWheels moves the wheels, so their change callbacks do not feed back into
     * select.
     */
    private boolean updating;

    public static class Builder {
        private int typeMask;
        private Date date;
        private Date startDate;
        private Date endDate;
        private DateSureListener listener;

        /** The fields to show, any of TYPE_YEAR, TYPE_MONTH, TYPE_DAY, TYPE_HOUR, TYPE_MINUTE. */
        public Builder setType(int... types) {
            typeMask = 0;
            if (types != null) {
                for (int type : types) {
                    typeMask |= type;
                }
            }
            return this;
        }

        /** The date shown first; now when unset. */
        public Builder setDate(Date date) {
            this.date = date;
            return this;
        }

        public Builder setStartDate(Date startDate) {
            this.startDate = startDate;
            return this;
        }

        public Builder setEndDate(Date endDate) {
            this.endDate = endDate;
            return this;
        }

        public Builder setOnSureListener(DateSureListener listener) {
            this.listener = listener;
            return this;
        }

        public DatePickDialog build(Context context) {
            return new DatePickDialog(context, this);
        }

        public DatePickDialog show(Context context) {
            DatePickDialog dialog = build(context);
            dialog.show();
            return dialog;
        }
    }

    private DatePickDialog(@NonNull Context context, Builder builder) {
        super(context);
        // With no type set, year, month and day are shown.
        typeMask = builder.typeMask == 0 ? (TYPE_YEAR | TYPE_MONTH | TYPE_DAY) : builder.typeMask;
        sureListener = builder.listener;
        // With no start, the range begins at the epoch, time 0.
        start.setTime(builder.startDate != null ? builder.startDate : new Date(0));
        if (builder.endDate != null) {
            end.setTime(builder.endDate);
        } else {
            // Open end: the last day of the last four-digit year.
            end.set(9999, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        // An end before the start narrows the range to the start alone.
        if (end.before(start)) {
            end.setTime(start.getTime());
        }
        selected.setTime(builder.date != null ? builder.date : new Date());
        // The first date is moved into the range, e.g. now becomes the end when the end lies in
        // the past.
        clamp(selected);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cbk_dialog_pick_time);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        LinearLayout container = findViewById(R.id.cbk_pick_wheels);
        for (int i = 0; i < ORDER.length; i++) {
            if ((typeMask & ORDER[i]) == 0) {
                continue;
            }
            final int field = FIELDS[i];
            WheelView wheel = new WheelView(getContext());
            NumberAdapter adapter = new NumberAdapter(field);
            wheel.setViewAdapter(adapter);
            wheel.addChangingListener((w, oldValue, newValue) -> onWheelChanged(field, adapter, newValue));
            // Zero width with weight 1 makes the wheels share the row equally.
            container.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            wheels.add(wheel);
            adapters.add(adapter);
            wheelTypes.add(field);
        }
        // Ranges and positions are filled only once every wheel exists.
        refreshWheels();
        TextView cancel = findViewById(R.id.cbk_pick_cancel);
        cancel.setOnClickListener(v -> dismiss());
        TextView sure = findViewById(R.id.cbk_pick_sure);
        sure.setOnClickListener(v -> {
            // The listener gets the date as it stood when Sure was tapped.
            dismiss();
            if (sureListener != null) {
                sureListener.onSure(getSelectedDate());
            }
        });
    }

    /** The date the wheels stand on now. */
    public Date getSelectedDate() {
        return selected.getTime();
    }

    /** Sets one field of the selection (a calendar value, months from 0), as a wheel would. */
    public void select(int calendarField, int value) {
        // A change in a coarse field can leave finer ones outside the range, so the whole date is
        // clamped. E.g. moving to the start year with an earlier month snaps to the start.
        setField(selected, calendarField, value);
        clamp(selected);
        // Each field's range depends on the fields above it, so every wheel is rebuilt, not only
        // the changed one.
        refreshWheels();
    }

    private void onWheelChanged(int field, NumberAdapter adapter, int index) {
        // Indexes outside the items, and changes caused by refreshWheels itself, are ignored.
        if (updating || index < 0 || index >= adapter.getItemCount()) {
            return;
        }
        select(field, adapter.getItemValue(index));
    }

    /** Rebuilds every wheel's range from the current selection and moves each to its value. */
    private void refreshWheels() {
        updating = true;
        for (int i = 0; i < wheels.size(); i++) {
            int field = wheelTypes.get(i);
            NumberAdapter adapter = adapters.get(i);
            adapter.setItems(range(field));
            int value = selected.get(field);
            int index = adapter.items.indexOf(value);
            // indexOf gives -1 for a value not in the range, and that shows the first item.
            wheels.get(i).setCurrentItem(Math.max(index, 0), false);
        }
        updating = false;
    }

    /** Values a field can take given the fields above it, within [start, end]. */
    private List<Integer> range(int field) {
        // Default bounds come from the selected date itself, e.g. days 1-28 for February of a
        // common year.
        int min = selected.getActualMinimum(field);
        int max = selected.getActualMaximum(field);
        if (field == Calendar.YEAR) {
            min = start.get(Calendar.YEAR);
            max = end.get(Calendar.YEAR);
        } else {
            // This field is limited by start or end only when all coarser fields match it. E.g. in
            // the start year and month, days begin at the start day.
            if (sameAbove(selected, start, field)) {
                min = Math.max(min, start.get(field));
            }
            if (sameAbove(selected, end, field)) {
                max = Math.min(max, end.get(field));
            }
        }
        List<Integer> values = new ArrayList<>();
        for (int v = min; v <= max; v++) {
            values.add(v);
        }
        return values;
    }

    /** True when a and b agree on every field coarser than the given one. */
    private static boolean sameAbove(Calendar a, Calendar b, int field) {
        // Stops at the given field, which works because FIELDS runs coarse to fine.
        for (int f : FIELDS) {
            if (f == field) {
                return true;
            }
            if (a.get(f) != b.get(f)) {
                return false;
            }
        }
        return true;
    }

    private static void setField(Calendar calendar, int field, int value) {
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            // Keep the day inside the new month (31 March -> 30 April, not 1 May).
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Lowered to 1 so the field change cannot overflow, then capped at the new month's
            // length. E.g. 29 Feb 2024 with year 2023 gives 28 Feb 2023.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(field, value);
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            calendar.set(field, value);
        }
    }

    private void clamp(Calendar calendar) {
        // Compared to the millisecond. A date equal to start or end is left as it is.
        if (calendar.before(start)) {
            calendar.setTime(start.getTime());
        } else if (calendar.after(end)) {
            calendar.setTime(end.getTime());
        }
    }

    /** Wheel items of one calendar field; months show 1-12 for the calendar's 0-11. */
    private static class NumberAdapter extends TextWheelAdapter {
        private final int field;

        NumberAdapter(int field) {
            this.field = field;
        }

        @Override
        public String getItemText(int index) {
            int value = getItemValue(index);
            if (field == Calendar.MONTH) {
                value += 1;
            }
            // The year is printed as is; other fields get two digits, e.g. month 0 shows "01" and
            // minute 5 shows "05".
            return field == Calendar.YEAR ? String.valueOf(value) : String.format(Locale.US, "%02d", value);
        }
    }
}
