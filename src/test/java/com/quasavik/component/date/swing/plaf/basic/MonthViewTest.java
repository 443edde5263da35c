/*
 * Tests the navigation parts of JMonthView through DefaultMonthViewUI's fields in a shown frame.
 * The arrow buttons step months across year ends. The month name opens a menu of months. The year
 * label opens a spinner held within the selection model's allowed range. The today and none
 * components select or clear the selection, each firing the action. showMonth sets the view and ui
 * fields that every test reads.
 */
package com.quasavik.component.date.swing.plaf.basic;

import static com.quasavik.component.date.swing.plaf.basic.SwingSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quasavik.component.date.DefaultDateSelectionModel;
import com.quasavik.component.date.swing.DefaultMonthModel;
import com.quasavik.component.date.swing.JMonthView;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;

import org.junit.After;
import org.junit.Test;

/** A month view shown with its delegate from UIManager. */
public class MonthViewTest {
    private JMonthView view;
    private DefaultMonthViewUI ui;

    private void showMonth(int month, int year) {
        view = new JMonthView();
        view.setLocale(Locale.US);
        view.setTimeZone(UTC);
        view.getMonthModel().setMonth(month, year);
        show(view);
        // The cast gives access to the delegate's package-visible buttons, labels and spinner.
        ui = (DefaultMonthViewUI) view.getUI();
    }

    @After
    public void tearDown() throws Exception {
        disposeFrames();
    }

    @Test
    public void arrowButtonsStepTheMonthAcrossYears() throws Exception {
        onEdt(() -> {
            showMonth(11, 2024);
            // Next from December 2024 (11) wraps to January 2025 (0). Two steps back reach
            // November 2024 (10).
            ui.nextMonthButton.doClick();
            assertEquals(0, view.getMonth());
            assertEquals(2025, view.getYear());
            ui.previousMonthButton.doClick();
            ui.previousMonthButton.doClick();
            assertEquals(10, view.getMonth());
            assertEquals(2024, view.getYear());
        });
    }

    @Test
    public void monthNameOpensAMenuOfMonths() throws Exception {
        onEdt(() -> {
            showMonth(2, 2024);
            click(ui.titleMonth);
            // The menu opened by the click is the root of the menu selection path. Items are in
            // month order, zero-based.
            MonthPopupMenu menu = (MonthPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
            assertEquals("June", ((JMenuItem) menu.getComponent(5)).getText());
            ((JMenuItem) menu.getComponent(5)).doClick();
            assertEquals(5, view.getMonth());
            assertEquals("June", ((JLabel) ui.titleMonth).getText());
            // a month before the minimum allowed is not shown
            ((DefaultDateSelectionModel) view.getDateSelectionModel()).setMinimumAllowed(date(2024, 4, 1));
            ((JMenuItem) menu.getComponent(0)).doClick();
            assertEquals(5, view.getMonth());
        });
    }

    @Test
    public void yearSpinnerStepsTheYearWithinTheAllowedRange() throws Exception {
        onEdt(() -> {
            showMonth(5, 2024);
            ((DefaultDateSelectionModel) view.getDateSelectionModel()).setMaximumAllowed(date(2026, 1, 10));
            // The year label is the first child of titleYear, and clicking it reveals the spinner.
            JLabel yearLabel = (JLabel) ui.titleYear.getComponent(0);
            click(yearLabel);
            assertTrue(ui.yearSpinner.isVisible());
            // Children 1 and 2 of the spinner are used as the up and down buttons.
            AbstractButton up = (AbstractButton) ui.yearSpinner.getComponent(1);
            up.doClick();
            assertEquals(2025, view.getYear());
            assertEquals("2025", yearLabel.getText());
            // June 2026 would be past the February 2026 maximum, so the view is held at February
            // 2026 (month 1).
            up.doClick();
            assertEquals(1, view.getMonth());
            assertEquals(2026, view.getYear());
            ((AbstractButton) ui.yearSpinner.getComponent(2)).doClick();
            assertEquals(2025, view.getYear());
            // the spinner's label follows a replaced month model
            view.setMonthModel(new DefaultMonthModel(Locale.US));
            view.setYear(1990);
            assertEquals("1990", ((JLabel) ui.yearSpinner.getComponent(0)).getText());
        });
    }

    @Test
    public void todaySelectsTodayAndNoneClearsEachFiringTheAction() throws Exception {
        onEdt(() -> {
            showMonth(2, 2024);
            AtomicInteger actions = new AtomicInteger();
            view.addActionListener(e -> actions.incrementAndGet());
            Date today = view.getMonthModel().getToday();
            // The expected label is built with the same medium US format in UTC as the view uses.
            DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            format.setTimeZone(UTC);
            assertEquals("Today: " + format.format(today), ((JLabel) ui.todayComponent).getText());
            // Clicking today selects today's date and fires one action. Clicking none clears the
            // selection and fires a second.
            click(ui.todayComponent);
            assertTrue(view.getDateSelectionModel().isDateSelected(today));
            assertEquals(1, actions.get());
            click(ui.noneComponent);
            assertEquals(0, view.getDateSelectionModel().getSelectedDates().length);
            assertEquals(2, actions.get());
        });
    }
}
