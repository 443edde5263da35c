package com.quasavik.component.date.swing.plaf.basic;

import com.quasavik.component.date.swing.event.MonthModelEvent;
import com.quasavik.component.date.swing.event.MonthModelListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicArrowButton;

public class DefaultMonthViewUI extends BasicMonthViewUI {

public static ComponentUI createUI( JComponent c )
    {
        return new DefaultMonthViewUI();
    }

/** Creates the "previous month" arrow button.
     * @return The "previous month" button.
     */
    protected JButton createPreviousMonthButton() {
        final BasicArrowButton button = 
            new BasicArrowButton(SwingConstants.WEST);
        // Removes the button's keyboard bindings so the arrows can be triggered only with the
        // mouse.
        button.resetKeyboardActions();
        return button;
    }
    
    /** Creates the "next month" arrow button.
     * @return The "next month" button.
     */
    protected JButton createNextMonthButton() {
        final BasicArrowButton button = 
            new BasicArrowButton(SwingConstants.EAST);
        button.resetKeyboardActions();
        return button;
    }
    
    /** Creates a component that indicates "goto today" button of
     * the widgets footer.
     * @return A component that indicates "goto today" button of
     *         the widgets footer.
     */
    protected JComponent createTodayComponent() {
        return new TodayLabel();
    }

    /** Creates a component that indicates "clear date" button of
     * the widgets footer.
     * @return A component that indicates "clear date" button of
     *         the widgets footer.
     */
    protected JComponent createNoneComponent() {
        return new NoneLabel();
    }

    protected MonthModelListener createMonthModelListener() {
        // Wraps the inherited listener so that, after the inherited handling of a today change,
        // the today component is refreshed as well.
        return new DelegatingMonthModelListener(
            super.createMonthModelListener());
    }
    
    private void refreshTodayComponent() {
        // Only a today component of the default type TodayLabel is refreshed. Components returned
        // by an overriding createTodayComponent are left alone.
        if (todayComponent != null && 
                (todayComponent instanceof TodayLabel)) {
            
            ((TodayLabel) todayComponent).refresh();
        }
    }
    
    private class DelegatingMonthModelListener
            implements MonthModelListener {
        
        private MonthModelListener delegate;
        
        public DelegatingMonthModelListener(
            MonthModelListener l) {
        
            this.delegate = l;
        }
        
        public void todayChanged(MonthModelEvent e) {
            delegate.todayChanged(e);
            refreshTodayComponent();
        }
        
        public void monthChanged(MonthModelEvent e) {
            // The delegate is whatever the superclass returned, so these methods guard against it
            // being null.
            if (delegate != null) {
                delegate.monthChanged(e);
            }
        }

        public void monthNamesChanged(MonthModelEvent e) {
            if (delegate != null) {
                delegate.monthNamesChanged(e);
            }
        }
    }

    
}
