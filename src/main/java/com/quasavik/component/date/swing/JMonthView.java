package com.quasavik.component.date.swing;

/**
 * A month with navigation: arrow buttons, a month menu, a year spinner, and Today and None
 * components.
 */
public class JMonthView extends JMonth {

   /**
    * JMonth's constructor calls updateUI, which already reads this override.
    */
   public String getUIClassID() {
      return "MonthViewUI";
   }
}
