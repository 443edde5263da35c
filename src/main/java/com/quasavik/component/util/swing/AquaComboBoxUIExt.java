/*
 * An Aqua combo box UI whose createPopup returns the popup given to setComboPopup, or the look and
 * feel's own popup when none is set.
 */
package com.quasavik.component.util.swing;

import apple.laf.AquaComboBoxUI;

import javax.swing.plaf.basic.ComboPopup;

public class AquaComboBoxUIExt extends AquaComboBoxUI implements ComboBoxUIExt {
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
