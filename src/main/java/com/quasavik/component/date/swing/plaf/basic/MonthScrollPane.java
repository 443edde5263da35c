package com.quasavik.component.date.swing.plaf.basic;

import com.quasavik.component.date.swing.JMonth;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.border.LineBorder;
import javax.swing.plaf.UIResource;

/**
 * The widget level of the month view. Contains components that display all
 * dates of a single month. Also could display a header for week numbers.
 * Considers dates orientation setting of the {@link com.quasavik.component.date.swing.JMonth}.
 */
class MonthScrollPane extends JScrollPane {

	JMonth month;

	MonthTable table;

	RowHeaderList rowHeaderList;

	public MonthScrollPane(JMonth month) {
		this.month = month;
		// Both children are created before the pane is configured. The listeners below refer to
		// them.
		rowHeaderList = new RowHeaderList(month);
		table = new MonthTable(month);
		setViewportView(table);
		setRowHeaderView(rowHeaderList);
		// Must follow setRowHeaderView, which is where the row header viewport is created.
		getRowHeader().setOpaque(false);
		setAutoscrolls(false);
		setOpaque(true);
		setBorder(BorderFactory.createEmptyBorder());
		setViewportBorder(BorderFactory.createEmptyBorder());
		// Scroll bars are never shown and autoscroll is off, so the pane only frames the grid and
		// its headers.
		setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_NEVER);
		setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_NEVER);
		addPropertyChangeListener("font", new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent e) {
				updateFonts();
			}
		});
		table.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				// Keeps the row header cells the same height as the table rows so each header
				// lines up with its row.
				rowHeaderList.setFixedCellHeight(table.getRowHeight());
			}	
		});
	}

	
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		rowHeaderList.setEnabled(enabled);
		table.setEnabled(enabled);
	}

	/** Creates the viewport; its painting leaves the graphics color
	 * and font as they were.
	 * @return the viewport.
	 */
	protected JViewport createViewport() {
		return new JViewport() {
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				Color color = g.getColor();
				Font font = g.getFont();
				g.setColor(month.getForeground());
				g.setFont(month.getFont().deriveFont(Font.BOLD));
				g.setFont(font);
				g.setColor(color);
			}
		};
	}


	/**
	 * Creates the vertical scroll bar.
	 * 
	 * @return A JScrollBar for use in the vertical orientation.
	 */
	public JScrollBar createVerticalScrollBar() {
		return new MonthScrollBar();
	}

	/**
	 * Creates the horizontal scroll bar.
	 * 
	 * @return A JScrollBar for use in the horizontal orientation.
	 */
	public JScrollBar createHorizontalScrollBar() {
		return new MonthScrollBar();
	}

	/** Installs or uninstalls components that display
	 * week numbers according to the current dates orientation.
	 * @param visible Indicates the state of the week numbers display.
	 */
	public void setWeekNumbersVisible(boolean visible) {
		// With orientation 0 the week numbers go in the row header. Otherwise they are the table's
		// column names, so the table header carries them.
		if (month.getDatesOrientation() == 0) {
			if (visible) {
				setRowHeaderView(rowHeaderList);
				getRowHeader().setOpaque(false);
			}else {
				setRowHeaderView(null);
			}
		}else {
			if (visible) {
				setColumnHeaderView(table.getTableHeader());
			}else {
				setColumnHeaderView(null);
			}
		}
	}

	/** Installs or uninstalls components that display
	 * week names according to the current dates orientation.
	 * @param visible Indicates the state of the week names display.
	 */
	public void setWeekNamesVisible(boolean visible) {
		// The inverse of setWeekNumbersVisible: the day names take whichever header the week
		// numbers do not.
		if (month.getDatesOrientation() == 0) {
			if (visible) {
				setColumnHeaderView(table.getTableHeader());
			}else {
				setColumnHeaderView(null);
			}
		}else {
			if (visible) {
				setRowHeaderView(rowHeaderList);
				getRowHeader().setOpaque(false);
			}else {
				setRowHeaderView(null);
			}
		}
	}

	/** Sets horizontal lines visibility.
	 * @param b <code>true</code>, if horizontal lines visible.
	 */
	public void setHorizontalLinesVisible(boolean b) {
		table.setShowHorizontalLines(b);
		updateBorder();
	}

	/** Sets vertical lines visibility.
	 * @param b <code>true</code>, if vertical lines visible.
	 */
	public void setVerticalLinesVisible(boolean b) {
		table.setShowVerticalLines(b);
		updateBorder();
	}

	/** Updates the foreground color of the table, its header and the
	 * row header.
	 * @param f New foreground color.
	 */
	public void setForeground(Color f) {
		super.setForeground(f);
		// These null checks matter because setForeground, setBackground and repaint may run from
		// the JScrollPane constructor, before the fields are assigned.
		if (rowHeaderList != null) {
			rowHeaderList.setForeground(f);
		}
		if (table != null) {
			table.getTableHeader().setForeground(f);
			table.setForeground(f);
			table.repaint();
		}
	}

	/** Updates the background color of the viewport, the table, its
	 * header and the row header.
	 * @param b New background color.
	 */
	public void setBackground(Color b) {
		super.setBackground(b);
		getViewport().setBackground(b);
		if (rowHeaderList != null) {
			rowHeaderList.setBackground(b);
			rowHeaderList.repaint();
		}
		if (table != null) {
			table.setBackground(b);
			table.getTableHeader().setBackground(b);
		}
	}

	/** Updates color of the grid.
	 * @param color new color of the grid.
	 */
	public void setGridColor(Color color) {
		table.setGridColor(color);
		updateBorder();
	}

	/** Updates the border of the table using the grid color and
	 * visibility flags of the grid lines.
	 */
	private void updateBorder() {
		// The border is drawn only when at least one kind of grid line is visible, and it uses the
		// grid color. The flags are read from month rather than from the table.
		if (month.isHorizontalLinesVisible() || month.isVerticalLinesVisible()) {
			table.setBorder(
				new LineBorder(month.getGridColor()));
		}else {
			table.setBorder(null);
		}
	}

	/* Applies the font of this scroll pane to the table, its header
	 * and the row header.
	 */
	private void updateFonts() {
		Font font = getFont();
		// A UIResource font is copied into a plain Font so that the child components keep it when
		// their look and feel is reinstalled.
		if (font instanceof UIResource) {
			font = font.deriveFont(font.getStyle());
		}
		table.setFont(font);
		table.getTableHeader().setFont(font);
		rowHeaderList.setFont(font);
	}

	/** Updates all data of the components.
	 */
	public void updateAll() {
		table.clearModel();
		rowHeaderList.refresh();
		setWeekNamesVisible(month.isWeekNamesVisible());
		setWeekNumbersVisible(month.isWeekNumbersVisible());
	}

	/** Refreshes the week names according to the current dates orientation.
	 */
	public void refreshWeekNames() {
		if (month.getDatesOrientation() == 0) {
			table.refreshColumns();
		}else {
			rowHeaderList.refresh();
		}
	}

	/** Refreshes the week numbers according to the current dates orientation.
	 */
	public void refreshWeekNumbers() {
		if (month.getDatesOrientation() == 0) {
			rowHeaderList.refresh();
		}else {
			table.refreshColumns();
		}
	}

	public void refreshTable() {
		table.refreshRows();
	}

	public void repaint() {
		super.repaint();
		if (table != null) {
			table.repaint();
			table.getTableHeader().repaint();
		}
		if (rowHeaderList != null) {
			rowHeaderList.repaint();
		}
	}

}
