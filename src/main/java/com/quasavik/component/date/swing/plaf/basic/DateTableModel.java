package com.quasavik.component.date.swing.plaf.basic;

import com.quasavik.component.date.swing.JMonth;
import com.quasavik.component.date.swing.MonthModel;
import com.quasavik.component.date.swing.WeekModel;

import java.util.Calendar;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

/**
 * Table model holding the dates displayed by a month view.
 *
 */
class DateTableModel extends AbstractTableModel {

	/** Number of rows in the month view table.
	 */
	private static final int ROWS = 6;

	/** Number of columns in the month view table.
	 * At the same time, this value is the number of days in a week.
	 */
	private static final int DAYS_IN_WEEK = 7;

	/** Associated month view.
	 */
	private JMonth monthView;

	/** Raw <code>Date</code>s displayed by the table.
	 */
	private Date[][] dates;

	/** Column names: day of week names when the orientation is 0,
	 * week numbers otherwise.
	 */
	private String[] columnNames;

	/** Orientation of the dates inside the table; 0 lays out weeks as rows. */
	private int orientation;

	/** Constructor.
	 * @param monthView Associated month view.
	 * @throws NullPointerException If <code>monthView</code> parameter is
	 * <code>null</code>.
	 */
	public DateTableModel(JMonth monthView) {
		// initialize() dereferences monthView right away, so a null argument fails here with a
		// NullPointerException rather than later.
		this.monthView = monthView;
		initialize();
	}

	/** Initializes the model.
	 */
	public void initialize() {
		// Arrays are rebuilt on every call because the orientation may have changed. Orientation 0
		// gives dates[week][dow] (6 x 7). Any other value gives dates[dow][week] (7 x 6).
		orientation = monthView.getDatesOrientation();
		if (orientation != 0) {
			dates = new Date[DAYS_IN_WEEK][];
			columnNames = new String[ROWS];
			for (int i = 0; i < DAYS_IN_WEEK; i++) {
				dates[i] = new Date[ROWS];
			}
		} else {
			dates = new Date[ROWS][];
			columnNames = new String[DAYS_IN_WEEK];
			for (int i = 0; i < ROWS; i++) {
				dates[i] = new Date[DAYS_IN_WEEK];
			}
		}
		updateColumnNames();
		updateDates();
		// A structure event, not a data event, because the row and column counts swap when the
		// orientation changes.
		fireTableStructureChanged();
	}

	public void refreshColumnNames() {
		updateColumnNames();
		fireTableStructureChanged();
	}

	/** Updates column names that will be used instead of column numbers.
	 */
	private void updateColumnNames() {
		if (orientation == 0) {
			final String dowNames[] = monthView.getWeekModel().getDowNames();
			// Relies on getDowNames() having at most 7 entries. A longer array throws
			// ArrayIndexOutOfBoundsException, and a shorter one leaves the old names in the
			// remaining columns.
			System.arraycopy(dowNames, 0, columnNames, 0, dowNames.length);
		} else {
			final WeekModel weekModel = monthView.getWeekModel();
			// Each column is labelled with the week number of a date stepped 7 days from the 1st
			// of the month. The 1st falls in column 0 of the first week, so every step lands
			// inside the next week.
			final Calendar calendar = Calendar.getInstance();
			calendar.set(monthView.getYear(), monthView.getMonth(), 1);
			// Replaces the array allocated in initialize(), so this branch always ends with
			// exactly ROWS names.
			columnNames = new String[ROWS];
			for (int i = 0; i < ROWS; i++) {
				columnNames[i] = weekModel.getWeekNumber(
						calendar.getTime(),
						monthView.getTimeZone())
				+ "";
				calendar.add(Calendar.DAY_OF_MONTH, DAYS_IN_WEEK);
			}
		}
	}

	public void refreshDates() {
		updateDates();
		fireTableDataChanged();
	}

	/** Updates dates according to the current values of the
	 * <code>monthView</code>'s <code>monthModel</code>.
	 */
	private void updateDates() {
		final MonthModel monthModel = monthView.getMonthModel();
		final int month = monthModel.getMonth();
		final int year = monthModel.getYear();
		// Column of the 1st in the week model's day order. If the dows start on Monday and the 1st
		// is a Wednesday, this is 2.
		final int firstDowIndex = findColumnIndex(dayOfWeek(year, month, 1));
		int nextDay = 1;
		final int lastDay = lastDayOfMonth(year, month);
		if (orientation == 0) {
			int nextRow = 0;
			int nextColumn = firstDowIndex;
			// Both counters start one behind, because the loop pre-increments them. That puts day
			// 1 at (0, firstDowIndex).
			--nextColumn;
			--nextDay;
			// Fill the dates of the current month
			do {
				if (++nextColumn == DAYS_IN_WEEK) {
					nextColumn = 0;
					++nextRow;
				}
				dates[nextRow][nextColumn] = dateOf(year, month, ++nextDay);
			} while (nextDay < lastDay);
			// Fill the remaining cells with dates of the next month
			nextDay = 0;
			// The 1st sits at cell index 6 or lower and a month has at most 31 days, so the
			// current month ends by index 36 of 42. At least 5 next-month cells remain, and the
			// end test is reached exactly at (5, 6).
			do {
				if (++nextColumn == DAYS_IN_WEEK) {
					nextColumn = 0;
					++nextRow;
				}
				// month + 1 may be 12 and month - 1 may be -1. These rely on the shared calendar
				// rolling over leniently into the adjacent year.
				dates[nextRow][nextColumn] = dateOf(year, month + 1, ++nextDay);
			} while (nextRow != (ROWS - 1) || nextColumn != DAYS_IN_WEEK - 1);
			// Fill the leading cells of the first row with dates of the previous month
			nextDay =
				lastDayOfMonth(year, month - 1);
			for (int j = 0; j < firstDowIndex; j++) {
				// Fills the cells before the 1st with the last days of the previous month. With
				// firstDowIndex 2 and a 30-day previous month, this writes 29 and 30.
				dates[0][j] = dateOf(year, month - 1, nextDay + j - firstDowIndex + 1);
			}
		}
		else {
			int nextRow = 0;
			int nextColumn = firstDowIndex;
			--nextColumn;
			--nextDay;
			// Fill the dates of the current month
			do {
				if (++nextColumn == DAYS_IN_WEEK) {
					nextColumn = 0;
					++nextRow;
				}
				// Same walk as the orientation 0 branch, but with the indexes swapped, so each
				// week becomes a column.
				dates[nextColumn][nextRow] = dateOf(year, month, ++nextDay);
			} while (nextDay < lastDay);
			// Fill the remaining cells with dates of the next month
			nextDay = 0;
			do {
				if (++nextColumn == DAYS_IN_WEEK) {
					nextColumn = 0;
					++nextRow;
				}
				dates[nextColumn][nextRow] = dateOf(year, month + 1, ++nextDay);
			} while (nextRow != (ROWS - 1) || nextColumn != DAYS_IN_WEEK - 1);
			// Fill the leading cells of the first column with dates of the previous month
			nextDay =
				lastDayOfMonth(year, month - 1);
			for (int j = 0; j < firstDowIndex; j++) {
				dates[j][0] = dateOf(year, month - 1, nextDay + j - firstDowIndex + 1);
			}
		}
	}

	/** Returns index of the column in the monthes models
	 * <code>dows</code> filled with days of week
	 * which corresponds to the specified DOW. For
	 * example, for DOW equal to
	 * <code>Calendar.MONDAY</code> it will return
	 * index of the week model's "dow" equal to
	 * <code>Calendar.MONDAY</code>.
	 * @param dow day of week.
	 * @return Column index. */
	private int findColumnIndex(int dow) {
		int result = 0;
		int[] dows = monthView.getWeekModel().getDows();
		// No bound check. A dow absent from getDows() runs past the end and throws
		// ArrayIndexOutOfBoundsException.
		while (dows[result] != dow) {
			++result;
		}
		return result;
	}

	private int lastDayOfMonth(int year, int month) {
		final Calendar calendar = monthView.getCalendar();
		// The calendar is the month view's shared instance, so it is cleared first. Otherwise
		// fields left by an earlier use, such as the time of day, would carry into the result.
		calendar.clear();
		calendar.set(year, month, 1);
		return calendar.getActualMaximum(Calendar.DATE);
	}

	/** Returns date instance.
	 * @param year year.
	 * @param month month.
	 * @param date date of month.
	 * @return Date instance.
	 */
	private Date dateOf(int year, int month, int date) {
		final Calendar calendar = monthView.getCalendar();
		calendar.clear();
		calendar.set(year, month, date);
		return calendar.getTime();
	}

	private int dayOfWeek(int year, int month, int date) {
		final Calendar calendar = monthView.getCalendar();
		calendar.clear();
		calendar.set(year, month, date);
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public Class getColumnClass(int column) {
		return String.class;
	}

	public int getRowCount() {
		if (orientation == 0) {
			return ROWS;
		}else {
			return DAYS_IN_WEEK;
		}
	}

	public int getColumnCount() {
		if (orientation == 0) {
			return DAYS_IN_WEEK;
		}else {
			return ROWS;
		}
	}

	public Object getValueAt(int row, int column) {
		// Works for both orientations, because the shape of dates matches getRowCount() by
		// getColumnCount().
		return dates[row][column];
	}

}
