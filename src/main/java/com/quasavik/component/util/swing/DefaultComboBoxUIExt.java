/*
 * A basic combo box UI whose createPopup returns the popup given to setComboPopup, or the standard
 * basic popup when none is set.
 */
package com.quasavik.component.util.swing;

import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

public class DefaultComboBoxUIExt extends BasicComboBoxUI implements ComboBoxUIExt {
    private ComboPopup comboPopup;

    protected ComboPopup createPopup() {
        if (comboPopup == null)
            return super.createPopup();
        else return comboPopup;
    }

    public void setComboPopup(ComboPopup popup) {
        comboPopup = popup;
    }
}
