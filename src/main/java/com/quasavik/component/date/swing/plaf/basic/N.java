package com.quasavik.component.date.swing.plaf.basic;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The None component of a month view's footer.
 */
class N extends JLabel {

    N() {
        super("None", SwingConstants.RIGHT);
    }
}
