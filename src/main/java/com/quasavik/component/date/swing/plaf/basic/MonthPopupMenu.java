package com.quasavik.component.date.swing.plaf.basic;

import com.quasavik.component.date.swing.JMonth;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Popup menu of the month names; choosing one shows that month of the same year when it lies in
 * the selection model's allowed range.
 */
class MonthPopupMenu extends JPopupMenu {

    private final JMonth month;

    MonthPopupMenu(final JMonth month) {
        this.month = month;
        String[] names = month.getMonthModel().getMonthNames();
        for (int i = 0; i < names.length; i++) {
            // Copied into a final local so that each listener keeps its own month index rather
            // than the loop's last value.
            final int index = i;
            JMenuItem item = new JMenuItem(names[i]);
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The year is read when the item is chosen, not when the menu is built, so the
                    // range check follows the month's current year.
                    if (BasicMonthUI.isMonthAllowed(month, index, month.getYear())) {
                        month.setMonth(index);
                    }
                }
            });
            add(item);
        }
    }

    /**
     * Relabels the items with the month model's names.
     */
    public void setLocale(Locale locale) {
        super.setLocale(locale);
        // Skipped while month is still unassigned.
        if (month != null) {
            String[] names = month.getMonthModel().getMonthNames();
            // Relabels by position, so the model must return at least as many names as the menu
            // has items.
            for (int i = 0; i < getComponentCount(); i++) {
                ((JMenuItem) getComponent(i)).setText(names[i]);
            }
        }
    }
}
