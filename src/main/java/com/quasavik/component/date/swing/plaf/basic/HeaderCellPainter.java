package com.quasavik.component.date.swing.plaf.basic;

import com.quasavik.component.date.swing.JMonth;

import javax.swing.JLabel;

/**
 * Styles the header cells of a month: week numbers in the trailing colour, day names in the month's
 * foreground, both on the month's background.
 */
class HeaderCellPainter {

    /**
     * One label serves every header cell, and each call overwrites its colours, so every cell must
     * be styled again before it is painted.
     */
    private final JLabel renderer;

    HeaderCellPainter(JLabel renderer) {
        this.renderer = renderer;
    }

    /**
     * Styles the cell as a week number.
     */
    void paintWeekNumber(int index, Object value, JMonth month) {
        // Week numbers share the trailing colour, which sets them apart from the day names.
        renderer.setForeground(month.getTrailingForeground());
        renderer.setBackground(month.getMonthBackground());
    }

    /**
     * Styles the cell as a day name.
     */
    void paintDowName(int index, Object value, JMonth month) {
        renderer.setForeground(month.getForeground());
        renderer.setBackground(month.getMonthBackground());
    }
}
