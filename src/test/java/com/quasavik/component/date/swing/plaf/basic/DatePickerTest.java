/*
 * Tests JDatePicker in a shown frame, set to 15 March 2024 in UTC with ISO format. The checks
 * cover the combo's rendered text, opening the popup from the arrow button, choosing a date by
 * double-click or keys, the month menu inside the popup, and committing typed text in editable
 * mode. Robot tests send real input from the test thread and wrap each check in onEdt; the other
 * tests build their events on the event thread. showPicker sets the picker and combo fields, and
 * tearDown hides any open popup before frames are disposed.
 */
package com.quasavik.component.date.swing.plaf.basic;

import static com.quasavik.component.date.swing.plaf.basic.SwingSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quasavik.component.date.swing.JDatePicker;
import com.quasavik.component.date.swing.JMonthView;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.MenuSelectionManager;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/** A date picker shown in a frame with its delegate from UIManager, on 15 March 2024. */
public class DatePickerTest {
    private JDatePicker picker;
    private JComboBoxAccess combo;

    /** The picker's combo box, as its delegate holds it. */
    private static class JComboBoxAccess {
        /**
         * The delegate's JComboBoxExt; the cast needs the installed UI to be a BasicDatePickerUI.
         */
        final com.quasavik.component.util.swing.JComboBoxExt box;

        JComboBoxAccess(JDatePicker picker) {
            box = ((BasicDatePickerUI) picker.getUI()).comboBox;
        }

        /**
         * The arrow is taken to be the first JButton child of the combo box. If there is none, the
         * test fails at once.
         */
        JButton arrow() {
            for (java.awt.Component c : box.getComponents()) {
                if (c instanceof JButton) {
                    return (JButton) c;
                }
            }
            throw new AssertionError("no arrow button");
        }

        /**
         * Index -1 asks for the combo's displayed value. The value passed is null, yet the
         * assertions expect the date, so the label text comes from the picker rather than from the
         * argument.
         */
        String shownText() {
            return ((JLabel) box.getRenderer().getListCellRendererComponent(new JList(), null, -1, false, false))
                    .getText();
        }
    }

    /**
     * Package-visible so DateFieldTest can share it. Its UTC zone matches the picker's zone, so
     * dates built at midnight UTC format to the same day.
     */
    static SimpleDateFormat isoFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(UTC);
        return format;
    }

    /**
     * Must run on the event thread. The combo wrapper is built only after show, once the delegate
     * is installed.
     */
    private void showPicker(boolean editable) {
        picker = new JDatePicker();
        picker.setLocale(Locale.US);
        picker.setTimeZone(UTC);
        picker.setDateFormat(isoFormat());
        picker.setEditable(editable);
        picker.getDateModel().setDate(date(2024, 2, 15));
        show(picker);
        combo = new JComboBoxAccess(picker);
    }

    private JMonthView openPopup() {
        click(combo.arrow());
        assertTrue(picker.getPopup().isVisible());
        return picker.getPopup().getMonthView();
    }

    @After
    public void tearDown() throws Exception {
        // The popup is hidden on the event thread before frames are disposed, since it may be
        // shown outside the frame.
        onEdt(() -> {
            if (picker != null && picker.getPopup().isVisible()) {
                picker.getPopup().setVisible(false);
            }
        });
        disposeFrames();
    }

    @Test
    public void popupShowsTheSelectedMonthAndADoubleClickedDateBecomesThePickersDate() throws Exception {
        onEdt(() -> {
            showPicker(false);
            assertEquals("2024-03-15", combo.shownText());
            JMonthView view = openPopup();
            // getMonth is zero-based, so 2 is March.
            assertEquals(2, view.getMonth());
            assertEquals(2024, view.getYear());
            // "Today" comes from the real clock, not from the picker's date.
            assertTrue(view.getMonthModel().isToday(new Date()));
            MonthTable table = ((BasicMonthUI) view.getUI()).monthPane.table;
            // With Sunday-first weeks, row 0 starts on 25 February, so row 3 starts on 17 March
            // and column 4 is Thursday 21 March. A double-click commits that date and closes the
            // popup.
            click(table, table.getCellRect(3, 4, true), 2, 0);
            assertFalse(picker.getPopup().isVisible());
            assertEquals(date(2024, 2, 21), picker.getSelectedDate());
            assertEquals("2024-03-21", combo.shownText());
        });
    }

    /** Opens the popup with a real click on the arrow and returns its month view. */
    private JMonthView openPopup(Robot robot) throws Exception {
        // The Robot click runs on the test thread, so the visibility check is queued onto the
        // event thread.
        robotClick(robot, combo.arrow());
        onEdt(() -> assertTrue(picker.getPopup().isVisible()));
        return picker.getPopup().getMonthView();
    }

    @Test
    public void keysTypedInTheOpenPopupMoveItsSelectionEnterCommitsAndEscapeKeeps() throws Exception {
        Robot robot = new Robot();
        onEdt(() -> showPicker(false));
        JMonthView view = openPopup(robot);
        // Down moves one week, from the 15th to the 22nd.
        robotKey(robot, KeyEvent.VK_DOWN);
        onEdt(() -> assertEquals(date(2024, 2, 22), view.getSelectedDate()));
        robotKey(robot, KeyEvent.VK_ESCAPE);
        onEdt(() -> {
            assertFalse(picker.getPopup().isVisible());
            // Escape closes the popup and leaves the picker on the 15th.
            assertEquals(date(2024, 2, 15), picker.getSelectedDate());
        });

        // The view returned by the first opening is still asserted on, so the popup must reuse its
        // month view. The selection is back at the 15th.
        openPopup(robot);
        robotKey(robot, KeyEvent.VK_DOWN);
        robotKey(robot, KeyEvent.VK_PAGE_DOWN);
        // Down gives 22 March, then Page Down moves a month to 22 April (month 3).
        onEdt(() -> assertEquals(date(2024, 3, 22), view.getSelectedDate()));
        robotKey(robot, KeyEvent.VK_ENTER);
        onEdt(() -> {
            assertFalse(picker.getPopup().isVisible());
            assertEquals(date(2024, 3, 22), picker.getSelectedDate());
        });
    }

    @Test
    public void aMonthChosenFromTheMenuInThePopupShowsInThePopup() throws Exception {
        Robot robot = new Robot();
        onEdt(() -> showPicker(false));
        JMonthView view = openPopup(robot);
        robotClick(robot, ((BasicMonthUI) view.getUI()).titleMonth);
        java.awt.Component[] june = new java.awt.Component[1];
        // The open month menu is the root of the menu selection path, and child 5 is June. The
        // item is fetched on the event thread into an array, because a lambda cannot assign a
        // local variable.
        onEdt(() -> june[0] = ((MonthPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0]).getComponent(5));
        robotClick(robot, june[0]);
        onEdt(() -> {
            assertEquals(5, view.getMonth());
            // Choosing a month from the menu must leave the picker popup open.
            assertTrue(picker.getPopup().isVisible());
            assertTrue(view.isShowing());
        });
    }

    @Test
    public void typedTextBecomesTheDateOnEnterOrOpeningAndBadTextIsUndone() throws Exception {
        onEdt(() -> {
            showPicker(true);
            JTextField editor = (JTextField) combo.box.getEditor().getEditorComponent();
            assertEquals("2024-03-15", editor.getText());
            editor.setText("2024-04-01");
            editor.postActionEvent();
            assertEquals(date(2024, 3, 1), picker.getSelectedDate());
            editor.setText("first of May");
            editor.postActionEvent();
            assertEquals(date(2024, 3, 1), picker.getSelectedDate());
            // Text that cannot be parsed is undone back to the last good date.
            assertEquals("2024-04-01", editor.getText());

            // This text is never sent with Enter; opening the popup applies it, and the view shows
            // May (4).
            editor.setText("2024-05-02");
            JMonthView view = openPopup();
            assertEquals(date(2024, 4, 2), picker.getSelectedDate());
            assertEquals(4, view.getMonth());
        });
    }
}
