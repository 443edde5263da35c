/*
 * A Windows combo box UI whose createPopup returns the popup given to setComboPopup, or the
 * standard Windows popup when none has been set.
 */
package com.quasavik.component.util.swing;

import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;

import javax.swing.plaf.basic.ComboPopup;

public class WindowsComboBoxUIExt extends WindowsComboBoxUI implements ComboBoxUIExt {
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
