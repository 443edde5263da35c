/*
 * Builds the title area of a month widget: a month label that opens a month popup menu on a left
 * click, and a year area made as a card panel that swaps a year label for a year navigation panel.
 * The first left click on the year label creates the navigation panel, attaches its key and focus
 * listeners and shows its card. A permanent focus loss switches back to the label, and Escape
 * moves focus to the month component so that switch happens. Listeners are kept in fields so
 * uninstallListeners can detach them from the same components.
 */
package com.quasavik.component.date.swing.plaf.basic;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

public class DefaultMonthUI extends BasicMonthUI {
        
        /** Label that displays the year in the title part of the widget. */
        private JLabel yearLabel;
        
        /**
         * Null until the first left click on the year label creates it. The font listener and
         * uninstallListeners check for null for that reason.
         */
        YearNavigationPanel yearSpinner;
        
        /** Label that displays the month in the title part of the widget. */
        private JLabel monthLabel;
        
        /** Popup menu shown when the month label is clicked. */
        private JPopupMenu popupMenu;
        
        /** Mouse listener of the month label. */
        private MouseListener monthLabelMouseListener;
        
        /** Key listener of the year spinner. */
        private KeyListener yearKeyListener;
        
        /** Focus listener of the year spinner. */
        private FocusListener yearFocusListener;

        /** Card name of the year label. */
        private static final String YEAR_LABEL_CARD = "Year Label";

        /** Card name of the year spinner. */
        private static final String YEAR_SPINNER_CARD = "Year Spinner";

public static ComponentUI createUI( JComponent c )
    {
        // A new instance for each call, so the labels, spinner and popup held in fields belong to
        // a single component.
        return new DefaultMonthUI();
    }

/** Creates a label that displays a year. Suppose to be used within
     * the title of the widget.
     * @return A Label that displays a Year.
     */
    protected JComponent createTitleYear() {
        yearLabel = 
            new JLabel(month.getYear() + "");
        yearLabel.setHorizontalAlignment(SwingConstants.LEFT);
        final CardLayout cardLayout = new CardLayout();
        final JPanel yearPanel = 
            new JPanel(cardLayout);
        // Forwards later font changes on the card panel to both cards. The spinner check is needed
        // because the spinner may not exist yet when the font changes.
        yearPanel.addPropertyChangeListener(
            "font", 
            new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    if (yearLabel != null) {
                        yearLabel.setFont(yearPanel.getFont());
                    }
                    if (yearSpinner != null) {
                        yearSpinner.setFont(yearPanel.getFont());
                    }
                }
        });
                
        yearPanel.setOpaque(false);
        yearPanel.add(yearLabel, YEAR_LABEL_CARD);
        // The label card is the one visible until a click switches to the spinner.
        cardLayout.show(yearPanel, YEAR_LABEL_CARD);
        
        yearLabel.addMouseListener(
            new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // Reacts only to the left button, and only while the month component is
                    // enabled.
                    if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 && 
                        month.isEnabled()) {
                    
                        // The spinner is built and added as a card once; later clicks reuse it.
                        if (yearSpinner == null) {
                            yearSpinner = createYearSpinner();
                            yearPanel.add(
                                yearSpinner, YEAR_SPINNER_CARD);
                        }
                        showYearSpinner();
                        // Focus must reach the spinner so that its later permanent focus loss can
                        // switch back to the label through YearFocusListener.
                        yearSpinner.requestFocus();
                    }
                } 
            });
            
        return yearPanel;
    }
    
    final YearNavigationPanel createYearSpinner() {
        YearNavigationPanel spinner = 
            new YearNavigationPanel(month);
        // The year goes up by one and the month is kept. When BasicMonthUI.isMonthAllowed returns false, the
        // view jumps to the month and year of the maximum allowed date instead.
        spinner.setUpAction(new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
                // Keeps the month and raises the year by one. If that month is not allowed, the
                // view jumps to the month and year of the maximum allowed date instead.
                int year = month.getYear() + 1;
                int mon = month.getMonth();
                	if (BasicMonthUI.isMonthAllowed(
                			month, mon, year)) {
                        month.setYear(year);
                    }else {
                        // setTime overwrites whatever state the month view's shared calendar held.
                        // Month and year are read in one call, since the month's listeners use
                        // that calendar as soon as the month changes.
                        Calendar calendar = month.getCalendar();
                        calendar.setTime(month.getDateSelectionModel().getMaximumAllowed());
                        month.getMonthModel().setMonth(calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
                    }
            }
        });
        spinner.setDownAction(new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
                int year = month.getYear() - 1;
                int mon = month.getMonth();
                if (BasicMonthUI.isMonthAllowed(
                		month, mon, year)) {
                    month.setYear(year);
                }else {
                    // Mirror of the up action: on a disallowed month it moves to the month and
                    // year of the minimum allowed date. The shared calendar's state is overwritten
                    // here too.
                    Calendar calendar = month.getCalendar();
                    calendar.setTime(month.getDateSelectionModel().getMinimumAllowed());
                    month.getMonthModel().setMonth(calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
                }
            }
        });
        
        // Both listeners are kept in fields so uninstallListeners can remove exactly these
        // instances from the spinner.
        yearKeyListener = createYearKeyListener();
        if (yearKeyListener != null) {
            spinner.addKeyListener(yearKeyListener);
        }
        yearFocusListener = createYearFocusListener();
        if (yearFocusListener != null) {
            spinner.addFocusListener(yearFocusListener);
        }
        
        return spinner;
    }
    
    /** Creates a label that displays a month.
     * @return A Label that displays a Month.
     */
    protected JComponent createTitleMonth() {
        // The month number from the view indexes the model's month names array, so that array
        // needs an entry for every value getMonth returns.
        monthLabel = 
            new JLabel(month.getMonthModel().
            getMonthNames() [month.getMonth()]);
        monthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        return monthLabel;
    }


    /** Refreshes number of the month and year. Invoked every time
     * month or a year changes.
     */
    protected void updateTitle() {
        // Either label is null until its create method has run, so each update is guarded.
        if (monthLabel != null) {
            monthLabel.setText(
                month.getMonthModel().getMonthNames()[month.getMonth()]);
        }
        if (yearLabel != null) {
            yearLabel.setText(month.getYear() + "");
        }
    }

    protected void installListeners() {
        super.installListeners();
        // A listener is attached only if createTitleMonth has already set monthLabel when this
        // runs; otherwise the month label gets no popup behaviour.
        if (monthLabel != null) {
            monthLabelMouseListener = createMonthLabelMouseListener();
            if (monthLabelMouseListener != null) {
                monthLabel.addMouseListener(monthLabelMouseListener);
            }
        }
    }
    
    private KeyListener createYearKeyListener() {
        return new YearKeyListener(this);
    }
    
    private FocusListener createYearFocusListener() {
        return new YearFocusListener(this);
    }
    
    private MouseListener createMonthLabelMouseListener() {
        return new MonthLabelMouseListener(this);
    }
    
    protected void uninstallComponents() {
        super.uninstallComponents();
        removeChildren(popupMenu);
        removeChildren(yearLabel);
        removeChildren(yearSpinner);
    }
    
    protected void uninstallListeners() {
        super.uninstallListeners();
        // A listener is removed only when both it and its component exist, and the field is then
        // cleared so a repeated uninstall does nothing.
        if (monthLabelMouseListener != null && monthLabel != null) {
            monthLabel.removeMouseListener(monthLabelMouseListener);
            monthLabelMouseListener = null;
        }
        if (yearKeyListener != null && yearSpinner != null) {
            yearSpinner.removeKeyListener(yearKeyListener);
            yearKeyListener = null;
        }
        if (yearFocusListener != null && yearSpinner != null) {
            yearSpinner.removeFocusListener(yearFocusListener);
            yearFocusListener = null;
        }
    }

    /** Refreshes foreground color of the widget's title.
     */
    protected void updateTitleForeground() {
        Color foreground = month.getTitleForeground();
        // A UIResource color is copied into a plain Color so the labels hold it as an explicitly
        // set value rather than a look-and-feel default.
        if (foreground instanceof UIResource) {
            foreground = new Color(foreground.getRGB());
        }
        if (monthLabel != null) {
            monthLabel.setForeground(foreground);
        }
        if (yearLabel != null) {
            yearLabel.setForeground(foreground);
        }
    }

    /** Shows a <code>yearLabel</code> instead of a spinner.
     */
    void showYearLabel() {
        // Switches cards only when titleYear uses a CardLayout, as the panel from createTitleYear
        // does; any other title component is left unchanged.
        if (titleYear != null && (titleYear.getLayout() instanceof CardLayout)) {
            ((CardLayout) titleYear.getLayout()).show(titleYear, YEAR_LABEL_CARD);
        }
    }
    /** Shows a spinner instead of a year label.
     */
    void showYearSpinner() {
        if (titleYear != null && (titleYear.getLayout() instanceof CardLayout)) {
            ((CardLayout) titleYear.getLayout()).show(titleYear, YEAR_SPINNER_CARD);
        }
    }
    
    protected void updateTitleBackground() {
        super.updateTitleBackground();
        Color background = month.getTitleBackground();
        if (background instanceof UIResource) {
            background = new Color(background.getRGB());
        }
        if (monthLabel != null) {
            // The month title background is set on titleMonth, and only once monthLabel exists.
            titleMonth.setBackground(background);
        }
        if (yearLabel != null) {
            yearLabel.setBackground(background);
        }
    }

    protected void updateLocale() {
        super.updateLocale();
        if (popupMenu != null) {
            // The popup exists only after the first left click on the month label, so before that
            // there is nothing to localize.
            popupMenu.setLocale(month.getLocale());
        }
    }
    
    /**
     * A static class holding an explicit reference to the UI, so it reads the UI's fields through
     * that reference.
     */
    private static class MonthLabelMouseListener extends MouseAdapter {
    
        private final DefaultMonthUI ui;

        private MonthLabelMouseListener(DefaultMonthUI ui) {
            this.ui = ui;
        }

        public void mouseClicked(MouseEvent e) {
            showPopupMenu(e);
        }

        private void showPopupMenu(MouseEvent e) {
            // Focus is requested on every click, even a right click or one on a disabled month,
            // before the button check.
            ui.month.requestFocus();
            if (((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) &&
                ui.month.isEnabled()) {

                // The popup is created lazily once and reused for later clicks, shown at the click
                // point on the clicked component.
                if (ui.popupMenu == null) {
                    ui.popupMenu = 
                        new MonthPopupMenu(ui.month);
                }
                ui.popupMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }
    
    private static class YearFocusListener extends FocusAdapter {
    
        private final DefaultMonthUI ui;

        private YearFocusListener(DefaultMonthUI ui) {
            this.ui = ui;
        }

        public void focusLost(FocusEvent e) {
            // A temporary loss, such as the window losing activation, keeps the spinner visible;
            // only a permanent loss switches back to the label card.
            if ((ui.titleYear instanceof JPanel) && 
                ((ui.titleYear.getLayout() instanceof CardLayout) && 
                	!e.isTemporary())) {
                
                ui.showYearLabel();
            }
        }
    }
    
    private static class YearKeyListener extends KeyAdapter {
    
        private final DefaultMonthUI ui;

        private YearKeyListener(DefaultMonthUI ui) {
            this.ui = ui;
        }

        public void keyReleased(KeyEvent e) {
            // Escape does not change the card itself. It moves focus to the month component, and
            // the resulting focus loss lets YearFocusListener show the label again.
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                if ((ui.titleYear instanceof JPanel) && 
                    ((ui.titleYear.getLayout() instanceof CardLayout))) {

                    ui.month.requestFocus();
                }
            }
        }
    }
}
