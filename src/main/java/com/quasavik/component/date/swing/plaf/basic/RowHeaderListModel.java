package com.quasavik.component.date.swing.plaf.basic;

import com.quasavik.component.date.swing.JMonth;

import java.util.Calendar;

import javax.swing.AbstractListModel;

/**
 * List model of the row header of a month: the six week numbers when the weeks are rows, the day
 * names when they are columns.
 */
class RowHeaderListModel extends AbstractListModel {

    private final JMonth month;

    private Object[] values;

    RowHeaderListModel(JMonth month) {
        this.month = month;
        values = createValues();
    }

    /**
     * Week numbers are those of the 1st of the month and the five dates 7, 14, ... days later,
     * one in each row of the grid.
     */
    private Object[] createValues() {
        // Any orientation other than 0 shows the week model's day names, and that array is
        // returned as it is.
        if (month.getDatesOrientation() != 0) {
            return month.getWeekModel().getDowNames();
        }
        Object[] weeks = new Object[6];
        Calendar calendar = month.getCalendar();
        for (int i = 0; i < weeks.length; i++) {
            // clear drops every field left over from an earlier use of the calendar, so only the
            // year, month and day below count.
            calendar.clear();
            // For i = 5 this asks for day 36, which is past the end of every month; a lenient
            // calendar rolls it into the next month.
            calendar.set(month.getYear(), month.getMonth(), 1 + 7 * i);
            weeks[i] = Integer.valueOf(month.getWeekModel().getWeekNumber(
                    calendar.getTime(), month.getTimeZone()));
        }
        return weeks;
    }

    /**
     * Reads the values anew from the month.
     */
    public void refresh() {
        int oldSize = values.length;
        values = createValues();
        // The range covers the longer of the old and new lists. For example, 6 week numbers
        // replaced by 7 day names fire 0 to 6.
        fireContentsChanged(this, 0, Math.max(oldSize, values.length) - 1);
    }

    public int getSize() {
        return values.length;
    }

    public Object getElementAt(int index) {
        return values[index];
    }
}
