package com.quasavik.component.date.swing.plaf.basic;

import com.quasavik.component.date.DateSelectionModel;
import com.quasavik.component.date.swing.DateRenderer;
import com.quasavik.component.date.swing.JMonth;
import com.quasavik.component.date.swing.WeekModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Concrete <code>JTable</code> definition.
 */
class MonthTable extends JTable {

    /**
     * Parent month.
     */
    JMonth month;

    /**
     * Model of this grid.
     */
    private DateTableModel model;

    /**
     * Wrappers of the registered mouse and mouse motion listeners.
     */
    private Hashtable listeners;

    /**
     * Customized grid that takes looks of the given month.
     *
     * @param month Reference to month that will be parent for this grid.
     */
    public MonthTable(JMonth month) {

        // The model is created before the field is set, so DateTableModel has to get month from the argument
        // and not from this.month.
        model = new DateTableModel(month);
        setModel(model);

        this.month = month;

        setOpaque(false);
        setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // If the model reports a structure change, the columns are rebuilt with JTable's default
        // widths, not the width of 1 set below.
        setAutoCreateColumnsFromModel(true);
        setAutoscrolls(false);
        setCellSelectionEnabled(true);
        setShowGrid(false);
        // Together with isFocusTraversable, this keeps keyboard focus on the month rather than the
        // table; mouse presses send it there.
        setRequestFocusEnabled(false);
        setIntercellSpacing(new Dimension(0, 0));

        // Objects render through DateCellRenderer.
        setDefaultRenderer(Object.class, new DateCellRenderer(this));
        getTableHeader().setResizingAllowed(false);
        // With reordering off, a view column index always equals its model index, so it can index
        // getDows() and the model directly.
        getTableHeader().setReorderingAllowed(false);
        getTableHeader().setDefaultRenderer(new HeaderRenderer(this));

        TableColumnModel columnModel = getColumnModel();

        // Minimum and preferred widths of 1 let AUTO_RESIZE_ALL_COLUMNS share the whole width
        // evenly between the columns.
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            columnModel.getColumn(i).setMinWidth(1);
            columnModel.getColumn(i).setPreferredWidth(1);
        }

        //
        // User clicks on date twice
        //
        addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent e) {
                MonthTable.this.month.requestFocus();
            }

            public void mouseClicked(MouseEvent e) {
                // Only a left button double click fires an action, and only for a date the
                // selection model reports as selectable.
                if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 && e.getClickCount() == 2) {
                    Point p = e.getPoint();
                    int rowIndex = rowAtPoint(p);
                    int colIndex = columnAtPoint(p);

                    Date selected = (Date) getValueAt(rowIndex, colIndex);
                    if (MonthTable.this.month.getDateSelectionModel().isDateSelectable(selected)) {
                        MonthTable.this.month.fireActionEvent();
                    }
                }
            }
        });

        //
        // User selects dow or week
        //
        getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                JTableHeader header = (JTableHeader) e.getSource();
                JTable tableView = header.getTable();
                TableColumnModel columnModel = tableView.getColumnModel();

                // getColumnIndexAtX returns -1 past the last column, and that index would
                // otherwise be used to index getDows().
                int index = columnModel.getColumnIndexAtX(e.getX());
                if (index == -1) {
                    return;
                }
                WeekModel weekModel = MonthTable.this.month.getWeekModel();

                if (MonthTable.this.month.isDowSelectionAllowed()
                        && MonthTable.this.month.getDatesOrientation() == 0) {
                    weekModel.setSelectedDow(MonthTable.this.month.getMonth(), weekModel.getDows()[index]);
                }
                if (MonthTable.this.month.isWeekSelectionAllowed()
                        && MonthTable.this.month.getDatesOrientation() == 1) {
                    // In orientation 1 column headers are week numbers, so the header name must
                    // parse as an integer.
                    weekModel.setSelectedWeek(MonthTable.this.month.getYear(), Integer.parseInt(tableView.getColumnName(index)));
                }
            }
        });
    }

    /**
     * Clears model of the grid.
     */
    public void clearModel() {
        model.initialize();
    }

    /**
     * Refreshes row headers.
     */
    public void refreshRows() {
        model.refreshDates();
    }

    /**
     * Refreshes column headers.
     */
    public void refreshColumns() {
        model.refreshColumnNames();
    }

    /**
     * Registers MouseMotionListener wrapper that disables drag for SINGLE selection model.
     *
     * @param l Object implementing MouseMotionListener interface.
     */
    public void addMouseMotionListener(MouseMotionListener l) {
        DragListener wrapper = new DragListener(l);
        // Created lazily because JTable's constructor installs its UI listeners through these
        // overrides before this subclass's fields are set. The field has no initializer, so a
        // table made during that call survives.
        if (listeners == null) {
            listeners = new Hashtable();
        }
        // Motion wrappers are keyed by the listener's string form plus a suffix, while mouse
        // wrappers are keyed by the listener object itself, so both kinds share one table without
        // key collisions. Two listeners with equal string forms would overwrite each other's
        // entry.
        listeners.put(l + "MouseMotionListener", wrapper);
        super.addMouseMotionListener(wrapper);
    }

    /**
     * Tries to remove wrapped listener from this grid.
     * Finds component-contained wrapped listener if exists
     * and removes it from component's mouseMotionListeners list.
     *
     * @param l Object that implements MouseMotionListener interface
     *          and has previously been registered as mouseMotionListener
     *          of this component.
     */
    public void removeMouseMotionListener(MouseMotionListener l) {
        // When no wrapper is recorded, the listener is removed as given, which covers listeners
        // added before the table existed.
        if (listeners != null && listeners.containsKey(l + "MouseMotionListener")
                && (listeners.get(l + "MouseMotionListener") instanceof MouseMotionListener)) {
            super.removeMouseMotionListener(
                    (MouseMotionListener) listeners.remove(l + "MouseMotionListener"));
        } else {
            super.removeMouseMotionListener(l);
        }
    }

    /**
     * Wraps MouseListeners so that presses request focus for the month
     * and double click presses are not dispatched.
     *
     * @param l Object implementing MouseListener interface.
     */
    public void addMouseListener(MouseListener l) {
        // Every mouse listener, including the ones JTable's UI installs, goes through the wrapper,
        // so presses always move focus to the month.
        FocusingMouseListener wrapper = new FocusingMouseListener(l);
        if (listeners == null) {
            listeners = new Hashtable();
        }
        listeners.put(l, wrapper);
        super.addMouseListener(wrapper);
    }

    /**
     * Finds wrapper for mouseListener in contained hashtable and removes it
     * if exists, otherwise just removes given listener.
     *
     * @param l Object implementing MouseListener interface that was
     *          previously passed to addMouseListener.
     */
    public void removeMouseListener(MouseListener l) {
        if (listeners != null && listeners.containsKey(l)
                && (listeners.get(l) instanceof MouseListener)) {
            super.removeMouseListener(
                    (MouseListener) listeners.remove(l));
        } else {
            super.removeMouseListener(l);
        }
    }

    public boolean isFocusTraversable() {
        return false;
    }

    /**
     * Creates default table header for this table.
     *
     * @return Table header for this table.
     */
    protected JTableHeader createDefaultTableHeader() {
        // Called from JTable's constructor before month is set. HeaderBorder reads month only
        // while painting.
        JTableHeader header = new JTableHeader(columnModel);
        header.setBorder(new HeaderBorder());
        return header;
    }

    /**
     * Calculates row height for this table.
     *
     * @return Calculated row height.
     */
    public int getRowHeight() {
        Container parent = getParent();
        int rowHeight = 0;
        if (parent != null && parent instanceof JViewport) {
            // Rows split the viewport height evenly, rounded up so the rows fill it; e.g. 100
            // pixels over 6 rows gives 17. With zero rows the division yields infinity and the
            // cast clamps it to Integer.MAX_VALUE.
            rowHeight = (int) Math.ceil(
                    (double) ((JViewport) parent).getSize().height / getRowCount());
        } else {
            rowHeight = super.getRowHeight();
        }
        return rowHeight;
    }

    /**
     * Selects cell in accordance with keyboard selection modifiers.
     *
     * @param rowIndex    Index of cell to be selected.
     * @param columnIndex Index of cell to be selected.
     * @param toggle      Specifies if selected cell is toggled.
     * @param extend      Specifies if selection is extended.
     */
    public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
        DateSelectionModel dsm = month.getDateSelectionModel();
        // The view indices are used on the model directly, which holds only while columns cannot
        // be reordered and rows are not sorted.
        Date selectedDate = (Date) getModel().getValueAt(rowIndex, columnIndex);

        // Trailing dates of the next or previous month are not selectable while those trailing
        // days are disabled; the table selection is also left unchanged.
        if (month.getMonthModel().isTrailingNext(selectedDate) && !month.isTrailingNextEnabled()) {
            return;
        }

        if (month.getMonthModel().isTrailingPrevious(selectedDate) && !month.isTrailingPreviousEnabled()) {
            return;
        }

            //keep the time of the anchor (if exists) for the selected day

        Calendar cal = month.getCalendar();
        cal.setTime(selectedDate);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int m = cal.get(Calendar.MONTH);
        int y = cal.get(Calendar.YEAR);

        Date newDate;
        Date anchor = dsm.getAnchorSelectionDate();
        // The date part comes from the clicked cell and the time of day from the anchor, so time
        // stays the same as the selection moves between days.
        if (anchor != null) {
            cal.setTime(anchor);
            // Only the date fields are replaced, so hours, minutes, seconds and milliseconds stay
            // the anchor's. An anchor on the 3rd at 14:30 with a click on the 10th gives the 10th
            // at 14:30.
            cal.set(y, m, day);
            newDate = cal.getTime();
        } else {
            newDate = selectedDate;
        }

        // Extend with toggle moves the anchor, extend alone moves the lead, toggle alone or the
        // month's toggle mode flips one day, and anything else replaces the selection with that
        // single day.
        if (extend) {
            if (toggle) {
                dsm.setAnchorSelectionDate(newDate);
            } else {
                dsm.setLeadSelectionDate(newDate);
            }
        } else if (toggle || month.isToggleDateSelectionEnabled()) {
            // The test uses the cell date without the anchor's time while the add and remove calls
            // use newDate; the model's own date matching decides whether these agree.
            if (dsm.isDateSelected((Date) getModel().getValueAt(rowIndex, columnIndex))) {
                dsm.removeDateSelectionInterval(newDate, newDate);
            } else {
                dsm.addDateSelectionInterval(newDate, newDate);
            }
        } else {
            dsm.setDateSelectionIterval(newDate, newDate);
        }

        // The table's own selection is updated after the date model so that row and column lead
        // tracking follow the keyboard.
        super.changeSelection(rowIndex, columnIndex, toggle, extend);
        repaint();
    }

    public Dimension getPreferredScrollableViewportSize() {
        // A fixed preferred size. The real cell sizes come from the viewport, through getRowHeight
        // and the column auto-resize.
        return new Dimension(200, 100);
    }

    /**
     * Wrapper for MouseListener class.
     * Delegates mouse events to client specified Listener
     */
    class FocusingMouseListener implements MouseListener {

        private MouseListener delegate;

        public FocusingMouseListener(MouseListener orig) {
            this.delegate = orig;
        }

        public void mouseClicked(MouseEvent e) {
            delegate.mouseClicked(e);
        }

        public void mouseEntered(MouseEvent e) {
            delegate.mouseEntered(e);
        }

        public void mouseExited(MouseEvent e) {
            delegate.mouseExited(e);
        }

        public void mousePressed(MouseEvent e) {
            MonthTable.this.month.requestFocus();
            // The second press of a double click is not passed on, so the table does not reprocess
            // the selection before mouseClicked fires the action.
            if (e.getClickCount() == 2) {
                return;
            }

            delegate.mousePressed(e);
        }

        public void mouseReleased(MouseEvent e) {
            delegate.mouseReleased(e);
        }
    }

    /**
     * Wrapper for MouseMotionListener class event.
     * Disables drag when selection mode is SINGLE.
     */
    class DragListener implements MouseMotionListener {

        private MouseMotionListener delegate;

        public DragListener(MouseMotionListener delegate) {
            this.delegate = delegate;
        }

        public void mouseDragged(MouseEvent e) {
            // Drags reach the table only outside SINGLE mode, so dragging cannot extend a single
            // date selection.
            if (!month.getSelectionMode().equals(DateSelectionModel.SelectionMode.SINGLE)) {
                delegate.mouseDragged(e);
            }
        }

        public void mouseMoved(MouseEvent e) {
            delegate.mouseMoved(e);
        }
    }

    /**
     * Renders border of this table
     */
    class HeaderBorder implements Border {
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            // The header line is drawn only when no grid lines are visible. When any are,
            // updateBorder puts a LineBorder around the table instead, so the two never draw
            // together.
            if (month.isHorizontalLinesVisible() || month.isVerticalLinesVisible()) {
                return;
            }

            g.translate(x, y);
            g.setColor(month.getGridColor());

            // The line is drawn with the table's width, not the header's, so it spans the columns
            // inset 5 pixels at each end.
            g.drawLine(5, height - 1, getWidth() - 5, height - 1);

            // Undoes the translate above so that later painting with this Graphics starts from the
            // right origin.
            g.translate(-x, -y);
        }

        public Insets getBorderInsets(Component c) {
            // Zero insets: the line is drawn inside the header's own area and takes no space from
            // the cells.
            return new Insets(0, 0, 0, 0);
        }

        public boolean isBorderOpaque() {
            return true;
        }
    }

    /**
     * Default renderer for cells of this table.
     */
    static class DateCellRenderer extends DefaultTableCellRenderer {

        /**
         * Owner of this renderer.
         */
        private final MonthTable owner;

        DateCellRenderer(MonthTable owner) {
            this.owner = owner;
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int column) {
            DateRenderer renderer = owner.month.getDateRenderer();

            if (renderer != null) {
                // A date renderer set on the month takes over every cell; the default renderer is
                // used only when none is set.
                return renderer.getDateRendererComponent(owner.month, (Date) value);
            } else {
                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }
        }
    }

    /**
     * Default renderer for header cells of table.
     */
    static class HeaderRenderer extends DefaultTableCellRenderer {

        private HeaderCellPainter painter;

        /**
         * Table to which this renderer is bound.
         */
        private final MonthTable owner;

        public HeaderRenderer(MonthTable owner) {
            this.owner = owner;
            // The painter holds this renderer, so each call restyles the one shared label.
            painter = new HeaderCellPainter(this);
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int column) {

            setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
            setVerticalAlignment(DefaultTableCellRenderer.TOP);
            setValue(value);

            setFont(owner.getTableHeader().getFont());

            // Orientation 0 puts day names in the column header; otherwise the column headers are
            // week numbers.
            if (owner.month.getDatesOrientation() == 0) {
                painter.paintDowName(column, value, owner.month);
            } else {
                painter.paintWeekNumber(column, value, owner.month);
            }
            return this;
        }
    }
}
