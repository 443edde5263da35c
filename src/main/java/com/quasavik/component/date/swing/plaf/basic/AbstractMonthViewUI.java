package com.quasavik.component.date.swing.plaf.basic;

import com.quasavik.component.date.swing.JMonth;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Month view delegate: arrow buttons around the title that step the month, repeating while held,
 * and a footer with a Today and a None component.
 */
public abstract class AbstractMonthViewUI extends DefaultMonthUI {

    /** Repeats the next month step while the next button is held. */
    Timer nextMonthTimer;

    /** Repeats the previous month step while the previous button is held. */
    Timer previousMonthTimer;

    protected JButton previousMonthButton;
    protected JButton nextMonthButton;
    protected JComponent todayComponent;
    protected JComponent noneComponent;

    protected abstract JButton createPreviousMonthButton();

    protected abstract JButton createNextMonthButton();

    protected abstract JComponent createTodayComponent();

    protected abstract JComponent createNoneComponent();

    /**
     * The title between the previous and the next month buttons; as in the year spinner, a press
     * steps once and the timer repeats the step after 300 ms every 60 ms until release.
     */
    protected JComponent createTitle() {
        // The button and the timer share one listener, so a single press and each repeat step by
        // the same amount. A click shorter than 300 ms stops the timer before it fires, so only
        // the button's own action steps.
        ActionListener previous = new MonthStep(-1);
        previousMonthButton = createPreviousMonthButton();
        previousMonthButton.addActionListener(previous);
        previousMonthTimer = new Timer(60, previous);
        previousMonthTimer.setInitialDelay(300);
        previousMonthButton.addMouseListener(new PreviousMonthPressHandler(this));

        ActionListener next = new MonthStep(1);
        nextMonthButton = createNextMonthButton();
        nextMonthButton.addActionListener(next);
        nextMonthTimer = new Timer(60, next);
        nextMonthTimer.setInitialDelay(300);
        nextMonthButton.addMouseListener(new NextMonthPressHandler(this));

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(previousMonthButton, BorderLayout.WEST);
        panel.add(super.createTitle(), BorderLayout.CENTER);
        panel.add(nextMonthButton, BorderLayout.EAST);
        return panel;
    }

    /**
     * The month's dates above a footer with Today on the left and None on the right; a click on
     * Today selects today, a click on None clears the selection, and both fire the action event.
     */
    protected JComponent createBody() {
        // The footer parts are kept in fields because updateFont and updateEnabled use them
        // directly. A null from either create method would make those hooks throw.
        todayComponent = createTodayComponent();
        todayComponent.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (month.isEnabled()) {
                    Date today = month.getMonthModel().getToday();
                    // The selection becomes a one-day interval of today, which is then scrolled
                    // into view.
                    month.getDateSelectionModel().setDateSelectionIterval(today, today);
                    month.scrollDateToVisible(today);
                    month.fireActionEvent();
                }
            }
        });
        noneComponent = createNoneComponent();
        noneComponent.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (month.isEnabled()) {
                    month.getDateSelectionModel().removeAllDates();
                    month.fireActionEvent();
                }
            }
        });
        JPanel footer = new JPanel(new BorderLayout());
        // Not opaque, so the background painted by the opaque month shows through the footer.
        footer.setOpaque(false);
        footer.add(todayComponent, BorderLayout.WEST);
        footer.add(noneComponent, BorderLayout.EAST);

        JPanel panel = new JPanel(new BorderLayout());
        // Not opaque, so the background painted by the opaque month shows through the panel.
        panel.setOpaque(false);
        panel.add(super.createBody(), BorderLayout.CENTER);
        panel.add(footer, BorderLayout.SOUTH);
        return panel;
    }

    /**
     * Runs from installComponents after createTitle and createBody, so the footer fields are
     * already set.
     */
    protected void updateFont() {
        super.updateFont();
        todayComponent.setFont(month.getFont());
        noneComponent.setFont(month.getFont());
    }

    protected void updateEnabled() {
        super.updateEnabled();
        boolean enabled = month.isEnabled();
        previousMonthButton.setEnabled(enabled);
        nextMonthButton.setEnabled(enabled);
        todayComponent.setEnabled(enabled);
        noneComponent.setEnabled(enabled);
    }

    protected void uninstallComponents() {
        // The timers are stopped before super clears month, so no further tick runs MonthStep
        // against a null month.
        nextMonthTimer.stop();
        previousMonthTimer.stop();
        super.uninstallComponents();
    }

    /**
     * Steps the shown month by the given number of months, within the allowed range.
     */
    private class MonthStep implements ActionListener {
        private final int step;

        MonthStep(int step) {
            this.step = step;
        }

        public void actionPerformed(ActionEvent e) {
            JMonth month = AbstractMonthViewUI.this.month;
            // Months are counted from 0 to 11 in a single index. For example, year 10, month 11
            // and step 1 give 10 * 12 + 11 + 1 = 132, which decodes to month 132 % 12 = 0 and year
            // 132 / 12 = 11.
            int index = month.getYear() * 12 + month.getMonth() + step;
            // A step to a month that is not allowed does nothing, so a held button stops at the
            // range limit while the timer keeps firing.
            if (BasicMonthUI.isMonthAllowed(month, index % 12, index / 12)) {
                month.getMonthModel().setMonth(index % 12, index / 12);
            }
        }
    }

    static class PreviousMonthPressHandler extends MouseAdapter {
        private final AbstractMonthViewUI ui;


        PreviousMonthPressHandler(AbstractMonthViewUI ui) {
            this.ui = ui;
        }


        /**
         * Starts the previous month timer only for a left press on an enabled component; any
         * release stops it.
         */
        public void mousePressed(MouseEvent e) {
            if (SwingUtilities.isLeftMouseButton(e) && e.getComponent().isEnabled()) {
                ui.previousMonthTimer.start();
            }
        }


        /**
         * Stops on any release, including one that follows a press that did not start the timer.
         */
        public void mouseReleased(MouseEvent e) {
            ui.previousMonthTimer.stop();
        }

    }

    static class NextMonthPressHandler extends MouseAdapter {
        private final AbstractMonthViewUI ui;


        NextMonthPressHandler(AbstractMonthViewUI ui) {
            this.ui = ui;
        }


        /**
         * Starts the next month timer only for a left press on an enabled component; any
         * release stops it.
         */
        public void mousePressed(MouseEvent e) {
            if (SwingUtilities.isLeftMouseButton(e) && e.getComponent().isEnabled()) {
                ui.nextMonthTimer.start();
            }
        }


        public void mouseReleased(MouseEvent e) {
            ui.nextMonthTimer.stop();
        }

    }
}
