package com.quasavik.component.date.swing.plaf.basic;

import com.quasavik.component.date.swing.JDatePicker;
import com.quasavik.component.date.swing.JMonthView;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Shows a date picker's month view in a window of its own, owned by the picker's window, that
 * takes and keeps the keyboard focus while open, and hides it again after copying the month view's
 * selection into the picker. An action of the month view (a double click on a date, Today, None)
 * closes the popup; a click elsewhere takes the focus from the window and closes it too, with the
 * picker's dates kept.
 */
class MonthViewWindow {

    private final JMonthView monthView;
    private final JDatePicker datePicker;
    private JWindow window;

    MonthViewWindow(final JMonthView monthView, final JDatePicker datePicker) {
        this.monthView = monthView;
        this.datePicker = datePicker;
        monthView.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Any action of the month view closes the popup, whatever its command.
                datePicker.getPopup().setVisible(false);
            }
        });
    }

    /**
     * Shows the month view at the given place relative to the invoker and focuses it; the window
     * is made anew when the invoker has moved to another window.
     */
    void show(Component invoker, int x, int y) {
        Window owner = SwingUtilities.getWindowAncestor(invoker);
        // The window is rebuilt only when the invoker's window has changed; otherwise it is reused
        // with its focus listener.
        if (window == null || window.getOwner() != owner) {
            if (window != null) {
                window.dispose();
            }
            window = new JWindow(owner);
            // Adding the month view to the new window takes it out of the disposed one.
            window.add(monthView);
            window.addWindowFocusListener(new WindowAdapter() {
                /**
                 * Closed by a click elsewhere: the picker keeps its dates and learns that its
                 * popup is hidden.
                 */
                public void windowLostFocus(WindowEvent e) {
                    // Acts only while the popup is open, so a focus loss caused by hiding the
                    // window does not copy the picker's dates back over the month view.
                    if (datePicker.getPopup().isVisible()) {
                        monthView.getDateSelectionModel().setSelectedDates(
                                datePicker.getDateSelectionModel().getSelectedDates());
                        datePicker.getPopup().setVisible(false);
                    }
                }
            });
        }
        Point location = new Point(x, y);
        SwingUtilities.convertPointToScreen(location, invoker);
        window.setLocation(location);
        // The location is set first; pack then sizes the window to the month view without moving
        // it.
        window.pack();
        // Shown after the focus changes already queued, such as a click on the arrow focusing the
        // editor, so that they do not take the focus back from the month view.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (datePicker.getPopup().isVisible()) {
                    window.setVisible(true);
                    monthView.requestFocus();
                }
            }
        });
    }

    /**
     * Copies the month view's selected dates into the picker and hides the popup.
     */
    void hide() {
        datePicker.getDateSelectionModel().setSelectedDates(
                monthView.getDateSelectionModel().getSelectedDates());
        // show must have run first, since window is created only there.
        window.setVisible(false);
    }
}
