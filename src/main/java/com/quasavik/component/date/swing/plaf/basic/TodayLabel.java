package com.quasavik.component.date.swing.plaf.basic;

import com.quasavik.component.date.swing.JMonth;

import java.text.DateFormat;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The Today component of a month view's footer: shows the month model's today.
 */
class TodayLabel extends JLabel {

    TodayLabel() {
        setHorizontalAlignment(SwingConstants.LEFT);
    }

    public void addNotify() {
        // The owning JMonth can only be found once the label is inside its hierarchy, which is why
        // the text is set here and not in the constructor.
        super.addNotify();
        refresh();
    }

    /**
     * Refreshes the text from the today of the month this component is shown in.
     */
    void refresh() {
        JMonth month = (JMonth) SwingUtilities.getAncestorOfClass(JMonth.class, this);
        // Outside a JMonth the text is left as it was.
        if (month != null) {
            DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM, month.getLocale());
            format.setTimeZone(month.getTimeZone());
            setText("Today: " + format.format(month.getMonthModel().getToday()));
        }
    }
}
