/*
 * Shows one header cell per row of a month grid, filled from a RowHeaderListModel built on the
 * owning month. A click maps the row index to a week model selection: in orientation 0 the cell
 * text is parsed as a week number, and in orientation 1 the index picks a day of week from the
 * week model. Cells are styled through a HeaderCellPainter, and GridBorder draws a separator only
 * when the month shows no grid lines.
 */
package com.quasavik.component.date.swing.plaf.basic;

import com.quasavik.component.date.swing.JMonth;
import com.quasavik.component.date.swing.WeekModel;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.border.Border;

/**
 * Class that represents week numbers column in month.
 */
class RowHeaderList extends JList {

    /**
     * Reference to owner month.
     */
    JMonth month;

    /**
     * Model of this grid.
     */
    private RowHeaderListModel model;

    public RowHeaderList(JMonth month) {
        this.month = month;

        // The month field is already set, so the model can be built from it.
        model = new RowHeaderListModel(this.month);
        setModel(model);

        setOpaque(true);

        setCellRenderer(new CellRenderer(this));
        setBorder(new GridBorder());

            //
            // User selects week number
            //

        addMouseListener(
                new MouseAdapter() {
                    public void mouseClicked(MouseEvent e) {
                        JList list = (JList) e.getSource();
                        // locationToIndex returns -1 only when the list has no cells; a click
                        // below the last cell maps to the nearest one.
                        int index = list.locationToIndex(e.getPoint());
                        if (index == -1) {
                            return;
                        }
                        WeekModel weekModel = RowHeaderList.this.month.getWeekModel();
                        int datesOrientation = RowHeaderList.this.month.getDatesOrientation();

                        // Both branches test opposite orientations, so one click makes at most one
                        // selection. In orientation 1 the rows are days of week, so the row index
                        // indexes the dows array.
                        if (RowHeaderList.this.month.isDowSelectionAllowed()
                                && datesOrientation == 1) {
                            weekModel.setSelectedDow(RowHeaderList.this.month.getMonth(),
                                    weekModel.getDows()[index]);
                        }
                        if (RowHeaderList.this.month.isWeekSelectionAllowed()
                                && datesOrientation == 0) {
                            Object o = list.getModel().getElementAt(index);
                            // The cell value's text must parse as an integer, or parseInt throws
                            // NumberFormatException.
                            weekModel.setSelectedWeek(RowHeaderList.this.month.getYear(), Integer.parseInt(o.toString()));
                        }
                    }
                });
    }

    /**
     * Refreshes source of week numbers column.
     */
    public void refresh() {
        model.refresh();
    }

    public void setFont(Font font) {
        // A null font is ignored, keeping the current font and cell width.
        if (font != null) {
            super.setFont(font);
            // The width fits three digits plus 7 pixels; if "991" measures 18 pixels, each cell is
            // 25 wide.
            setFixedCellWidth(getFontMetrics(font).stringWidth("991") + 7);
        }
    }

    /**
     * Renders border of week number grid
     */
    class GridBorder implements Border {
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            if (month.isHorizontalLinesVisible() || month.isVerticalLinesVisible()) {
                return;
            }

            g.translate(x, y);
            g.setColor(month.getGridColor());

            // The line runs down the right edge, inset 5 pixels at each end; a height of 100 draws
            // from y 5 to y 95.
            g.drawLine(width - 1, 5, width - 1, height - 5);

            g.translate(-x, -y);
        }

        public Insets getBorderInsets(Component c) {
            // The 2 pixel right inset keeps cell text off the separator line.
            return new Insets(0, 0, 0, 2);
        }

        public boolean isBorderOpaque() {
            return true;
        }
    }

    /**
     * Default cell renderer for week number column of month.
     */
    static class CellRenderer extends DefaultListCellRenderer {

        private HeaderCellPainter painter;

        /**
         * Owner of this renderer.
         */
        private final RowHeaderList owner;

        public CellRenderer(RowHeaderList owner) {
            this.owner = owner;
            painter = new HeaderCellPainter(this);
            setHorizontalAlignment(DefaultListCellRenderer.RIGHT);
            setOpaque(true);
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

            // The value must be non-null, since its toString gives the displayed text.
            setText(value.toString());
            setFont(owner.month.getFont());

            // Orientation 0 and orientation 1 use different painter calls, and the table header
            // renderer in MonthTable swaps them for the same value, keeping the two axes styled
            // consistently.
            if (owner.month.getDatesOrientation() == 0) {
                painter.paintWeekNumber(index, value, owner.month);
            } else {
                painter.paintDowName(index, value, owner.month);
            }

            return this;
        }
    }

}
