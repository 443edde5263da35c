package com.quasavik.component.date.swing.plaf.basic;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The None component of a month view's footer.
 */
class NoneLabel extends JLabel {

    /**
     * The text is fixed and right aligned; nothing else about the label is set.
     */
    NoneLabel() {
        super("None", SwingConstants.RIGHT);
    }
}
