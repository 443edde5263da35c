/*
 * Declares a hook for handing a custom popup to a combo box UI.
 */
package com.quasavik.component.util.swing;

import javax.swing.plaf.basic.ComboPopup;

public interface ComboBoxUIExt {
  void setComboPopup(ComboPopup popup);
}
