package com.quasavik.component.date.swing.plaf.basic;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class AbstractMonthViewUI$3 extends MouseAdapter {
    private final AbstractMonthViewUI ui;


    AbstractMonthViewUI$3(AbstractMonthViewUI ui) {
        this.ui = ui;
    }


    /**
     * Starts B only for a left press on an enabled component; any release stops it.
     */
    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e) && e.getComponent().isEnabled()) {
            ui.B.start();
        }
    }


    public void mouseReleased(MouseEvent e) {
        ui.B.stop();
    }

}
