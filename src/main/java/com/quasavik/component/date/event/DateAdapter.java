/*
 * Implements every DateListener method as empty, so a subclass overrides only the callbacks it
 * needs.
 */
package com.quasavik.component.date.event;

public class DateAdapter implements DateListener {
   public DateAdapter() {
   }

   public void dateFieldChanged(DateEvent e) {
   }

   public void dateChanged(DateEvent e) {
   }

   public void dateFieldCleared(DateEvent e) {
   }
}
