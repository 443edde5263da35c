/*
 * Fills the factory methods of the abstract month view delegate with plain Swing components:
 * buttons showing the characters < and >, and fixed labels reading Today and None.
 */
package com.quasavik.component.date.swing.plaf.basic;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Month view delegate with plain text buttons and labels.
 */
public class BasicMonthViewUI extends AbstractMonthViewUI {

    protected JButton createPreviousMonthButton() {
        return new JButton("<");
    }

    protected JButton createNextMonthButton() {
        return new JButton(">");
    }

    protected JComponent createTodayComponent() {
        return new JLabel("Today");
    }

    protected JComponent createNoneComponent() {
        return new JLabel("None");
    }
}
