/*
 * Supplies the popup that a JComboBox shows for a date picker, showing a month view in a separate
 * window instead of the usual item list. Opening and closing both go through setVisible. It
 * notifies PopupListeners before and after the change, refreshes today's date and scrolls to the
 * selected date. It also places the window below the combo box, or above it when the screen has no
 * room below. The mouse listener handed to the combo box toggles that state on left clicks, after
 * moving focus to the editor or the combo box.
 */
package com.quasavik.component.date.swing.plaf.basic;

import com.quasavik.component.date.swing.JDatePicker;
import com.quasavik.component.date.swing.JMonthView;
import com.quasavik.component.date.swing.event.PopupEvent;
import com.quasavik.component.date.swing.event.PopupListener;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.plaf.basic.ComboPopup;

class DatePickerComboPopup implements ComboPopup, JDatePicker.Popup {
    private EventListenerList listenerList;

    private JComboBox comboBox;
    private MonthViewWindow helper;
    private JMonthView monthView;
    private JDatePicker datePicker;
    /**
     * Only there to satisfy ComboPopup.getList; see createList.
     */
    private JList list;

    /**
     * Tracked here rather than asked of the window, so repeated show or hide calls return early
     * and fire no events.
     */
    private boolean visible;

    public DatePickerComboPopup(JComboBox comboBox, JDatePicker datePicker, JMonthView monthView) {
        this.comboBox = comboBox;
        this.datePicker = datePicker;
        this.monthView = monthView;
        this.helper = new MonthViewWindow(monthView, datePicker);

        list = createList();

        listenerList = new EventListenerList();
        visible = false;
    }

    public void addPopupListener(PopupListener l) { listenerList.add(PopupListener.class, l); }
    public void removePopupListener(PopupListener l) { listenerList.remove(PopupListener.class, l); }

    public JMonthView getMonthView() { return monthView; }

    /**
     * A one-element list whose selected index is fixed at 0, so callers that query the list always
     * find a valid selection.
     */
    protected JList createList() {
        return new JList(new String[] { "" }) {
            public int getSelectedIndex() { return 0; }
        };
    }

    public void setVisible(boolean visible) {
        if (this.visible == visible)
            return;

        this.visible = visible;

        if (this.visible) {
            firePopupWillBecomeVisible(new PopupEvent(this));

            // Runs before the selected date is read for scrolling below.
            datePicker.commitEdit();

            monthView.getMonthModel().setToday(new Date(System.currentTimeMillis()));
            monthView.scrollDateToVisible(monthView.getSelectedDate());

            // The x offset right-aligns the month view with the combo box's right edge, and the y
            // offset places it just under the combo box. For example, a 200-pixel combo box with a
            // 250-pixel month view gives x = -50, so the popup sticks out 50 pixels to the left.
            Rectangle bounds = computePopupBounds(comboBox.getWidth() - monthView.getPreferredSize().width, comboBox.getHeight(), monthView.getPreferredSize().width, monthView.getPreferredSize().height);

            helper.show(comboBox, bounds.x, bounds.y);

            fireVisibleChanged(new PopupEvent(this));
        } else {
            firePopupWillBecomeInvisible(new PopupEvent(this));

            helper.hide();
            // Repainted so the combo box redraws once the window is gone.
            comboBox.repaint();

            fireVisibleChanged(new PopupEvent(this));
        }
    }

    public boolean isVisible() { return visible; }

    protected void togglePopup() { setVisible(!visible); }

    public void show() { setVisible(true); }

    public void hide() { setVisible(false); }

    /**
     * Arguments and result are in the combo box's coordinate space. The screen holding the combo
     * box's top-left corner is found, falling back to the combo box's own configuration, and its
     * bounds are shifted into that same space.
     */
    protected Rectangle computePopupBounds(int px, int py, int pw, int ph) {
        GraphicsConfiguration graphicsConfiguration = null;
        Point location = comboBox.getLocationOnScreen();
        GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] graphicsDevices = graphicsEnvironment.getScreenDevices();
        for (int i = 0; i < graphicsDevices.length; i++) {
            if (graphicsDevices[i].getType() == GraphicsDevice.TYPE_RASTER_SCREEN) {
                GraphicsConfiguration testGraphicsConfiguration = graphicsDevices[i].getDefaultConfiguration();
                if (testGraphicsConfiguration.getBounds().contains(location)) {
                    graphicsConfiguration = testGraphicsConfiguration;
                    break;
                }
            }
        }
        if (graphicsConfiguration == null) {
            graphicsConfiguration = comboBox.getGraphicsConfiguration();
        }

        Point thisLocation = new Point();
        // Converting the screen origin gives the negated screen position of the combo box. For a
        // combo box at (300, 400) on a screen at (0, 0, 1920, 1080), the bounds become (-300,
        // -400, 1920, 1080).
        SwingUtilities.convertPointFromScreen(thisLocation, comboBox);

        Rectangle bounds;
        // All insets are zero, so the adjustments below leave the bounds unchanged.
        Insets scrInsets = new Insets(0, 0, 0, 0);
        if (graphicsConfiguration != null) {
            bounds = graphicsConfiguration.getBounds();
            bounds.width -= (scrInsets.left + scrInsets.right);
            bounds.height -= (scrInsets.top + scrInsets.bottom);
            bounds.x += (thisLocation.x + scrInsets.left);
            bounds.y += (thisLocation.y + scrInsets.top);
        } else {
            bounds = new Rectangle(thisLocation, Toolkit.getDefaultToolkit().getScreenSize());
        }


        Rectangle popupBounds = new Rectangle(px, py, pw, ph);

        // A popup that already fits is returned as requested.
        if(SwingUtilities.isRectangleContainingRectangle(bounds, popupBounds)) {
            return popupBounds;
        }

        Rectangle res = new Rectangle(popupBounds);

        /*
         * If the bounds.x for the popup size is greater than the screen, then
         * adjust the popup back towards the left.
         */
        if ((popupBounds.x + popupBounds.width ) > (bounds.x+bounds.width)) {
            res.x = (bounds.x + bounds.width) - popupBounds.width;
        } else if (popupBounds.x < bounds.x) {     // else, if popup starts left of the screen,
            res.x = bounds.x;                      // move it to the screen's left edge
        }

        // Not enough room below: show the popup above the combo box
        if ((popupBounds.y+popupBounds.height) > (bounds.y+bounds.height)) {
            // A y of minus the height puts the popup's bottom edge on the combo box's top edge. A
            // 180-pixel popup gets y = -180.
            res.y = -popupBounds.height;
        }
        return res;
    }

    public JList getList() { return list; }

    /**
     * A new adapter is made on each call.
     */
    public MouseListener getMouseListener() { return new PopupMouseAdapter(this); }

    public MouseMotionListener getMouseMotionListener() { return null; }

    public KeyListener getKeyListener() { return null; }

    public void uninstallingUI() {
    }

    protected void firePopupWillBecomeVisible(PopupEvent e) {
        Object[] listeners = listenerList.getListenerList();

        // The array holds class and listener pairs; walking backward notifies the most recently
        // added listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == PopupListener.class)
                ((PopupListener)listeners[i + 1]).popupWillBecomeVisible(e);
        }
    }

    protected void firePopupWillBecomeInvisible(PopupEvent e) {
        Object[] listeners = listenerList.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == PopupListener.class)
                ((PopupListener)listeners[i + 1]).popupWillBecomeInvisible(e);
        }
    }

    protected void fireVisibleChanged(PopupEvent e) {
        Object[] listeners = listenerList.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == PopupListener.class)
                ((PopupListener)listeners[i + 1]).visibleChanged(e);
        }
    }

    /**
     * Gives focus to the editor or the combo box, then toggles the popup. Only left clicks on an
     * enabled combo box count.
     */
    static class PopupMouseAdapter extends MouseAdapter {
        private final DatePickerComboPopup popup;

        PopupMouseAdapter(DatePickerComboPopup popup) {
            this.popup = popup;
        }

        public void mouseClicked(MouseEvent e) {
            if (!SwingUtilities.isLeftMouseButton(e))
                return;

            if (!popup.comboBox.isEnabled())
                return;

            if (popup.comboBox.isEditable()) {
                Component comp = popup.comboBox.getEditor().getEditorComponent();
                // A component that is not a JComponent always gets the focus request.
                if ((!(comp instanceof JComponent)) || (((JComponent)comp).isRequestFocusEnabled())) {
                    comp.requestFocus();
                }
            } else if (popup.comboBox.isRequestFocusEnabled()) {
                popup.comboBox.requestFocus();
            }

            popup.togglePopup();
        }
    }
}
