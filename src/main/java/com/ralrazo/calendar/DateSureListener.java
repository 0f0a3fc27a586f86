package com.ralrazo.calendar;

import java.util.Date;

/**
 * Called with the picked date when the user confirms a DatePickDialog.
 */
public interface DateSureListener {
    void onSure(Date date);
}
