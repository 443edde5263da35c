package com.quasavik.component.date.swing.plaf.basic;

import com.quasavik.component.date.DateSelectionModel;
import com.quasavik.component.date.event.DateSelectionAdapter;
import com.quasavik.component.date.event.DateSelectionEvent;
import com.quasavik.component.date.event.DateSelectionListener;
import com.quasavik.component.date.swing.JMonth;
import com.quasavik.component.date.swing.MonthModel;
import com.quasavik.component.date.swing.WeekModel;
import com.quasavik.component.date.swing.event.MonthModelEvent;
import com.quasavik.component.date.swing.event.MonthModelListener;
import com.quasavik.component.date.swing.event.WeekModelEvent;
import com.quasavik.component.date.swing.event.WeekModelListener;

import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Month delegate with a title of month name and year above a scroll pane of the month's dates,
 * kept up to date by the month and week models and repainted when the selection changes.
 */
public abstract class BasicMonthUI extends AbstractMonthUI {

    /** Month part of the title. */
    protected JComponent titleMonth;

    /** Year part of the title. */
    protected JComponent titleYear;

    /** The dates with their day names and week numbers. */
    MonthScrollPane monthPane;

    /**
     * The current models are kept so their listeners can be removed after the month switches to
     * other models.
     */
    private MonthModel monthModel;
    private MonthModelListener monthModelListener;
    private WeekModel weekModel;
    private WeekModelListener weekModelListener;
    private DateSelectionListener dateSelectionListener;

    /**
     * Whether the given month of the given year lies in the selection model's allowed range; a
     * null bound does not limit.
     */
    static boolean isMonthAllowed(JMonth month, int mon, int year) {
        // Months are compared as one number, year * 12 + month, with the 0-based Calendar month.
        // E.g. year 5 month 11 gives 71 and year 6 month 0 gives 72.
        DateSelectionModel model = month.getDateSelectionModel();
        int index = year * 12 + mon;
        // This is the month's own calendar; setTime below overwrites its state.
        Calendar calendar = month.getCalendar();
        Date min = model.getMinimumAllowed();
        if (min != null) {
            calendar.setTime(min);
            // Only year and month are compared, so a minimum in the middle of a month still allows
            // that whole month.
            if (index < calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH)) {
                return false;
            }
        }
        Date max = model.getMaximumAllowed();
        if (max != null) {
            calendar.setTime(max);
            if (index > calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH)) {
                return false;
            }
        }
        return true;
    }

    protected abstract JComponent createTitleMonth();

    protected abstract JComponent createTitleYear();

    /**
     * The month name on the left half, the year on the right half.
     */
    protected JComponent createTitle() {
        // Both parts are created here, before any update method reads titleMonth or titleYear.
        titleMonth = createTitleMonth();
        titleYear = createTitleYear();
        JPanel panel = new JPanel(new GridLayout(1, 2, 4, 0));
        panel.add(titleMonth);
        panel.add(titleYear);
        return panel;
    }

    protected JComponent createBody() {
        monthPane = new MonthScrollPane(month);
        return monthPane;
    }

    protected void installListeners() {
        super.installListeners();
        // Both updates use monthPane, so createBody must already have run.
        updateMonthModel();
        updateWeekModel();
        dateSelectionListener = new DateSelectionHandler();
        month.addDateSelectionListener(dateSelectionListener);
    }

    protected void uninstallListeners() {
        if (monthModel != null) {
            monthModel.removeMonthModelListener(monthModelListener);
            monthModel = null;
        }
        if (weekModel != null) {
            weekModel.removeWeekModelListener(weekModelListener);
            weekModel = null;
        }
        month.removeDateSelectionListener(dateSelectionListener);
        super.uninstallListeners();
    }

    protected MonthModelListener createMonthModelListener() {
        return new MonthModelHandler();
    }

    protected WeekModelListener createWeekModelListener() {
        return new WeekModelHandler();
    }

    protected void updateFont() {
        Font font = month.getFont();
        // Only the title is bold; the grid keeps the plain font.
        titleMonth.setFont(font.deriveFont(Font.BOLD));
        titleYear.setFont(font.deriveFont(Font.BOLD));
        monthPane.setFont(font);
    }

    protected void updateLocale() {
        monthPane.updateAll();
        updateTitle();
    }

    protected void updateEnabled() {
        boolean enabled = month.isEnabled();
        titleMonth.setEnabled(enabled);
        titleYear.setEnabled(enabled);
        monthPane.setEnabled(enabled);
    }

    protected void updateGridColor() {
        monthPane.setGridColor(month.getGridColor());
    }

    protected void updateHorizontalLinesVisible() {
        monthPane.setHorizontalLinesVisible(month.isHorizontalLinesVisible());
    }

    protected void updateVerticalLinesVisible() {
        monthPane.setVerticalLinesVisible(month.isVerticalLinesVisible());
    }

    protected void updateWeekNumbersVisible() {
        monthPane.setWeekNumbersVisible(month.isWeekNumbersVisible());
    }

    protected void updateWeekNamesVisible() {
        monthPane.setWeekNamesVisible(month.isWeekNamesVisible());
    }

    /**
     * Colours the title and, where a subclass wraps it, the panel of month name and year.
     */
    protected void updateTitleBackground() {
        title.setBackground(month.getTitleBackground());
        titleMonth.getParent().setBackground(month.getTitleBackground());
    }

    protected void updateForeground() {
        monthPane.setForeground(month.getForeground());
    }

    protected void updateMonthBackground() {
        monthPane.setBackground(month.getMonthBackground());
    }

    protected void updateTrailingForeground() {
        monthPane.repaint();
    }

    /**
     * Moves the month model listener to the month's current model and shows that model.
     */
    protected void updateMonthModel() {
        if (monthModel != null) {
            monthModel.removeMonthModelListener(monthModelListener);
        }
        // The listener is created once and reused across model switches.
        if (monthModelListener == null) {
            monthModelListener = createMonthModelListener();
        }
        monthModel = month.getMonthModel();
        monthModel.addMonthModelListener(monthModelListener);
        monthPane.updateAll();
        updateTitle();
    }

    /**
     * Moves the week model listener to the month's current model and shows that model.
     */
    protected void updateWeekModel() {
        if (weekModel != null) {
            weekModel.removeWeekModelListener(weekModelListener);
        }
        if (weekModelListener == null) {
            weekModelListener = createWeekModelListener();
        }
        weekModel = month.getWeekModel();
        weekModel.addWeekModelListener(weekModelListener);
        monthPane.updateAll();
    }

    protected void updateDatesOrientation() {
        monthPane.updateAll();
    }

    protected void updateTimeZone() {
        monthPane.updateAll();
        updateTitle();
    }

    /**
     * The first date shown in the grid: the first day of the week of the 1st of the month.
     */
    private Calendar firstShownDate() {
        Calendar calendar = month.getCalendar();
        // clear() drops the time fields, so the result is at the start of the day.
        calendar.clear();
        calendar.set(month.getYear(), month.getMonth(), 1);
        int[] dows = month.getWeekModel().getDows();
        int offset = 0;
        // dows lists the weekdays from the first day of the week, and must contain the 1st's
        // weekday. E.g. with Monday first and the 1st on a Wednesday, offset is 2 and the grid
        // starts two days earlier.
        while (dows[offset] != calendar.get(Calendar.DAY_OF_WEEK)) {
            offset++;
        }
        calendar.add(Calendar.DATE, -offset);
        return calendar;
    }

    private class MonthModelHandler implements MonthModelListener {
        public void monthChanged(MonthModelEvent e) {
            updateTitle();
            monthPane.refreshTable();
            monthPane.refreshWeekNumbers();
        }

        public void monthNamesChanged(MonthModelEvent e) {
            updateTitle();
        }

        public void todayChanged(MonthModelEvent e) {
            monthPane.repaint();
        }
    }

    /**
     * Repaints the dates when the selected or the disabled dates change.
     */
    private class DateSelectionHandler extends DateSelectionAdapter {
        public void dateSelectionChanged(DateSelectionEvent e) {
            monthPane.repaint();
        }

        public void disabledDatesChanged(DateSelectionEvent e) {
            monthPane.repaint();
        }
    }

    private class WeekModelHandler implements WeekModelListener {
        /**
         * Selects the row of the grid whose week has the selected number.
         */
        public void selectedWeekChanged(WeekModelEvent e) {
            Calendar calendar = firstShownDate();
            // Six rows cover any month: at most 6 leading days plus 31 days is 37, which is at
            // most 42 cells.
            for (int row = 0; row < 6; row++) {
                Date start = calendar.getTime();
                // Moves to the row's last day; the step at the end of the loop then reaches the
                // next row's first day.
                calendar.add(Calendar.DATE, 6);
                // The first row whose start date has the selected week number wins; if no row
                // matches, the selection is left unchanged.
                if (weekModel.getWeekNumber(start, month.getTimeZone()) == weekModel.getSelectedWeek()) {
                    month.getDateSelectionModel().setDateSelectionIterval(start, calendar.getTime());
                    return;
                }
                calendar.add(Calendar.DATE, 1);
            }
        }

        /**
         * Selects every date of the shown month that falls on the selected day of week.
         */
        public void selectedDowChanged(WeekModelEvent e) {
            Calendar calendar = month.getCalendar();
            calendar.clear();
            calendar.set(month.getYear(), month.getMonth(), 1);
            List dates = new ArrayList();
            // Stops at the first day of the next month, which collects the 4 or 5 matching dates.
            while (calendar.get(Calendar.MONTH) == month.getMonth()) {
                if (calendar.get(Calendar.DAY_OF_WEEK) == weekModel.getSelectedDow()) {
                    dates.add(calendar.getTime());
                }
                calendar.add(Calendar.DATE, 1);
            }
            // Replaces the whole selection.
            month.getDateSelectionModel().setSelectedDates((Date[]) dates.toArray(new Date[dates.size()]));
        }

        public void dowNamesChanged(WeekModelEvent e) {
            monthPane.refreshWeekNames();
        }

        public void dowFirstChanged(WeekModelEvent e) {
            monthPane.updateAll();
        }

        public void weekNumbersChanged(WeekModelEvent e) {
            monthPane.refreshWeekNumbers();
        }
    }
}
