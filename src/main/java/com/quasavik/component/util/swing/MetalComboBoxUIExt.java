/*
 * A Metal combo box UI whose createPopup returns the popup given to setComboPopup, or the standard
 * Metal popup when none is set.
 */
package com.quasavik.component.util.swing;

import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class MetalComboBoxUIExt extends MetalComboBoxUI implements ComboBoxUIExt {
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
