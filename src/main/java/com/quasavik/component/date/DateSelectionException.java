/*
 * Checked exception declared by setEmptySelectionAllowed in the date selection model.
 */
package com.quasavik.component.date;

public class DateSelectionException extends Exception {
   public DateSelectionException() {
      super();
   }

   public DateSelectionException(String s) {
      super(s);
   }
}
