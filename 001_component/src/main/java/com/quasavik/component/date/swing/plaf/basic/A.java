package com.quasavik.component.date.swing.plaf.basic;

import com.quasavik.component.date.swing.JDatePicker;
import com.quasavik.component.date.swing.JMonthView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Shows a date picker's month view in a popup window that takes the focus, and hides it again
 * after copying the month view's selection into the picker. An action of the month view (a double
 * click on a date, Today, None) closes the popup.
 */
class A {

    private final JMonthView monthView;
    private final JDatePicker datePicker;
    private final JPopupMenu popup = new JPopupMenu();

    A(final JMonthView monthView, final JDatePicker datePicker) {
        this.monthView = monthView;
        this.datePicker = datePicker;
        // A popup window of its own, so focus in the month view leaves the combo box's focus
        // only for a while and does not make it close the popup.
        popup.setLightWeightPopupEnabled(false);
        popup.setLayout(new BorderLayout());
        popup.add(monthView, BorderLayout.CENTER);
        monthView.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                datePicker.getPopup().setVisible(false);
            }
        });
        popup.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            /**
             * Closed by itself, by a click elsewhere: the picker keeps its dates and learns that
             * its popup is hidden.
             */
            public void popupMenuCanceled(PopupMenuEvent e) {
                monthView.getDateSelectionModel().setSelectedDates(
                        datePicker.getDateSelectionModel().getSelectedDates());
                datePicker.getPopup().setVisible(false);
            }
        });
    }

    /**
     * Shows the month view at the given place relative to the invoker and focuses it.
     */
    void A(Component invoker, int x, int y) {
        popup.show(invoker, x, y);
        monthView.requestFocus();
    }

    /**
     * Copies the month view's selected dates into the picker and hides the popup.
     */
    void A() {
        datePicker.getDateSelectionModel().setSelectedDates(
                monthView.getDateSelectionModel().getSelectedDates());
        popup.setVisible(false);
    }
}
