package com.quasavik.component.date.swing;

import com.quasavik.component.date.swing.plaf.DateUI;

import javax.swing.UIManager;

/**
 * A text field for one date: the text is parsed on Enter and when the field loses focus.
 */
public class JDateField extends JDateEditComponent {

   public JDateField() {
      // Installs the delegate UIManager maps to DateFieldUI; the static block of JDateComponent
      // registers that mapping.
      updateUI();
   }

   public String getUIClassID() {
      return "DateFieldUI";
   }

   public void updateUI() {
      setUI( (DateUI)UIManager.getUI( this ) );
   }
}
