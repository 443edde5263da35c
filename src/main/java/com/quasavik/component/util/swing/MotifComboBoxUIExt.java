package com.quasavik.component.util.swing;

import com.sun.java.swing.plaf.motif.MotifComboBoxUI;

import javax.swing.plaf.basic.ComboPopup;

public class MotifComboBoxUIExt extends MotifComboBoxUI implements ComboBoxUIExt {
  private ComboPopup comboPopup = null;

  /**
   * Called by the base UI during install, so a popup set afterwards takes effect only when the UI
   * is installed again.
   */
  protected ComboPopup createPopup() {
    //if no popup was set, create the default one otherwise return the set popup
    if(comboPopup == null) {
      return super.createPopup();
    }
    else {
      return comboPopup;
    }
  }

  /**
   * Passing null restores the default popup.
   */
  public void setComboPopup(ComboPopup popup) {
    comboPopup = popup;
  }
}
