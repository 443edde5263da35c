/*
 * Tests JMonth, the grid of one month, through DefaultMonthUI in a shown frame. The setup is March
 * 2024 in UTC with US Sunday-first weeks. The checks cover cell dates including trailing days, the
 * transposed orientation, a replaced UI, key bindings, click, toggle, shift and drag selection,
 * the double-click action, and selecting a whole week or weekday from the headers. showMarch2024
 * sets month and table, which selection and clickCell read, so each test calls it first on the
 * event thread.
 */
package com.quasavik.component.date.swing.plaf.basic;

import static com.quasavik.component.date.swing.plaf.basic.SwingSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quasavik.component.date.DateSelectionModel;
import com.quasavik.component.date.swing.JMonth;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** The grid of one month, shown with its delegate from UIManager: March 2024, weeks from Sunday. */
public class MonthTest {
    private JMonth month;
    private MonthTable table;

    private void showMarch2024() {
        month = new JMonth();
        month.setLocale(Locale.US);
        month.setTimeZone(UTC);
        month.getMonthModel().setMonth(2, 2024);
        show(month);
        // The table belongs to the current delegate. After the UI is replaced it has to be fetched
        // again.
        table = ((BasicMonthUI) month.getUI()).monthPane.table;
    }

    private DateSelectionModel selection() {
        return month.getDateSelectionModel();
    }

    private void clickCell(int row, int column, int clicks, int modifiers) {
        // Clicks land on the cell rectangle including its spacing.
        click(table, table.getCellRect(row, column, true), clicks, modifiers);
    }

    @After
    public void tearDown() throws Exception {
        disposeFrames();
    }

    @Test
    public void showsSixWeeksWithTrailingDaysInEitherOrientation() throws Exception {
        onEdt(() -> {
            showMarch2024();
            assertTrue(month.getUI() instanceof DefaultMonthUI);
            // 1 March 2024 is a Friday. With Sunday first, row 0 begins on 25 February and 1 March
            // falls in column 5. Six rows end on Saturday 6 April, at row 5, column 6.
            assertEquals(date(2024, 1, 25), table.getValueAt(0, 0));
            assertEquals(date(2024, 2, 1), table.getValueAt(0, 5));
            assertEquals(date(2024, 3, 6), table.getValueAt(5, 6));
            assertEquals("Sun", table.getColumnName(0));
            // Orientation 1 makes rows the weekdays and columns the weeks, giving 7 rows. Friday 1
            // March moves to row 5, column 0, and 6 April to row 6, column 5.
            month.setDatesOrientation(1);
            assertEquals(7, table.getRowCount());
            assertEquals(date(2024, 2, 1), table.getValueAt(5, 0));
            assertEquals(date(2024, 3, 6), table.getValueAt(6, 5));
            assertEquals("Sun", month.getWeekModel().getDowNames()[0]);
            // The row header list, reached through the scroll pane around the table, then lists
            // the day names.
            assertEquals("Sun", ((MonthScrollPane) table.getParent().getParent()).rowHeaderList.getModel().getElementAt(0));

            Object oldUI = month.getUI();
            // updateComponentTreeUI installs a new delegate instance. The orientation carries
            // over: in April 2024 row 1, column 0 is Monday 1 April.
            SwingUtilities.updateComponentTreeUI(month);
            assertTrue(month.getUI() != oldUI);
            month.getMonthModel().setMonth(3, 2024);
            assertEquals(date(2024, 3, 1), ((BasicMonthUI) month.getUI()).monthPane.table.getValueAt(1, 0));

            // This delegate's createBody returns null, yet the key bindings must still be
            // installed.
            month.setUI(new DefaultMonthUI() {
                protected JComponent createBody() {
                    super.createBody();
                    return null;
                }
            });
            assertEquals("select-next-day", month.getInputMap().get(KeyStroke.getKeyStroke("RIGHT")));
        });
    }

    @Test
    public void keysMoveAndClearTheSelection() throws Exception {
        onEdt(() -> {
            showMarch2024();
            selection().setDateSelectionIterval(date(2024, 2, 15), date(2024, 2, 15));
            List<JComponent> repainted = new ArrayList<>();
            // A temporary RepaintManager records each component marked dirty. The finally block
            // restores the default manager even if the key handling throws.
            RepaintManager.setCurrentManager(new RepaintManager() {
                public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                    repainted.add(c);
                    super.addDirtyRegion(c, x, y, w, h);
                }
            });
            try {
                // Right moves the single selected date one day, from the 15th to the 16th.
                key(month, KeyEvent.VK_RIGHT, 0);
            } finally {
                RepaintManager.setCurrentManager(null);
            }
            assertArrayEquals(new Date[] {date(2024, 2, 16)}, selection().getSelectedDates());
            // the dates are repainted, so the highlight follows the selection
            assertTrue(repainted.stream().anyMatch(c -> SwingUtilities.isDescendingFrom(table, c)));
            // Up moves back a week to the 9th. Page Down moves to 9 April and shows April (3).
            // Ctrl+Page Up goes back a year.
            key(month, KeyEvent.VK_UP, 0);
            assertArrayEquals(new Date[] {date(2024, 2, 9)}, selection().getSelectedDates());
            key(month, KeyEvent.VK_PAGE_DOWN, 0);
            assertArrayEquals(new Date[] {date(2024, 3, 9)}, selection().getSelectedDates());
            assertEquals(3, month.getMonth());
            key(month, KeyEvent.VK_PAGE_UP, InputEvent.CTRL_DOWN_MASK);
            assertArrayEquals(new Date[] {date(2023, 3, 9)}, selection().getSelectedDates());
            assertEquals(2023, month.getYear());
            // End and Home jump to the last and first day of the shown month (30 and 1 April
            // 2023). Delete empties the selection.
            key(month, KeyEvent.VK_END, 0);
            assertArrayEquals(new Date[] {date(2023, 3, 30)}, selection().getSelectedDates());
            key(month, KeyEvent.VK_HOME, 0);
            assertArrayEquals(new Date[] {date(2023, 3, 1)}, selection().getSelectedDates());
            key(month, KeyEvent.VK_DELETE, 0);
            assertEquals(0, selection().getSelectedDates().length);
        });
    }

    @Test
    public void clicksSelectToggleAndExtend() throws Exception {
        onEdt(() -> {
            showMarch2024();
            // Row 2 starts on 10 March, so column 3 is Wednesday the 13th. Ctrl adds column 5 (the
            // 15th) while keeping the 13th.
            clickCell(2, 3, 1, 0);
            assertArrayEquals(new Date[] {date(2024, 2, 13)}, selection().getSelectedDates());
            clickCell(2, 5, 1, InputEvent.CTRL_DOWN_MASK);
            assertArrayEquals(new Date[] {date(2024, 2, 13), date(2024, 2, 15)}, selection().getSelectedDates());
            // Shift extends from the last clicked date, the 15th, to the 16th, and keeps the
            // earlier 13th.
            clickCell(2, 6, 1, InputEvent.SHIFT_DOWN_MASK);
            assertArrayEquals(new Date[] {date(2024, 2, 13), date(2024, 2, 15), date(2024, 2, 16)},
                    selection().getSelectedDates());

            // In toggle mode a plain click on the selected 15th removes it.
            month.setToggleDateSelectionEnabled(true);
            clickCell(2, 5, 1, 0);
            assertArrayEquals(new Date[] {date(2024, 2, 13), date(2024, 2, 16)}, selection().getSelectedDates());
            month.setToggleDateSelectionEnabled(false);

            // a drag extends the selection, except in SINGLE mode
            selection().setSelectionMode(DateSelectionModel.SelectionMode.SINGLE);
            // Row 1, column 0 is 3 March. The drag to column 2 (the 5th) is sent straight to the
            // table with button 1 held, and SINGLE mode keeps only the 3rd.
            clickCell(1, 0, 1, 0);
            java.awt.Rectangle r = table.getCellRect(1, 2, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, r.x + 2, r.y + 2, 0, false, MouseEvent.BUTTON1));
            assertArrayEquals(new Date[] {date(2024, 2, 3)}, selection().getSelectedDates());
        });
    }

    @Test
    public void doubleClickOnASelectableDateFiresTheActionEvent() throws Exception {
        onEdt(() -> {
            showMarch2024();
            AtomicInteger actions = new AtomicInteger();
            month.addActionListener(e -> actions.incrementAndGet());
            // Row 3, column 2 is Tuesday 19 March. The double-click selects it and fires exactly
            // one action.
            clickCell(3, 2, 2, 0);
            assertEquals(1, actions.get());
            assertArrayEquals(new Date[] {date(2024, 2, 19)}, selection().getSelectedDates());
        });
    }

    @Test
    public void weekNumberAndDayNameSelectTheirDatesWhenAllowed() throws Exception {
        onEdt(() -> {
            showMarch2024();
            RowHeaderList weeks = ((MonthScrollPane) table.getParent().getParent()).rowHeaderList;
            // Row 2 of the week list is the week from 10 to 16 March. While week selection is off,
            // a click selects nothing.
            click(weeks, weeks.getCellBounds(2, 2), 1, 0);
            assertEquals(0, selection().getSelectedDates().length);

            month.setWeekSelectionAllowed(true);
            click(weeks, weeks.getCellBounds(2, 2), 1, 0);
            assertArrayEquals(new Date[] {date(2024, 2, 10), date(2024, 2, 11), date(2024, 2, 12),
                    date(2024, 2, 13), date(2024, 2, 14), date(2024, 2, 15), date(2024, 2, 16)},
                    selection().getSelectedDates());

            month.setDowSelectionAllowed(true);
            // Header column 1 is Monday. Only the March Mondays (4, 11, 18 and 25) are selected,
            // not the trailing 1 April.
            click(table.getTableHeader(), table.getTableHeader().getHeaderRect(1), 1, 0);
            assertArrayEquals(new Date[] {date(2024, 2, 4), date(2024, 2, 11), date(2024, 2, 18), date(2024, 2, 25)},
                    selection().getSelectedDates());
        });
    }
}
