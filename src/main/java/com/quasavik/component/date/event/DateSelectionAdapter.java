/*
 * Implements every DateSelectionListener callback as empty, so a subclass overrides only the
 * notifications it handles, such as selection, mode or disabled-date changes.
 */
package com.quasavik.component.date.event;

public class DateSelectionAdapter implements DateSelectionListener {
   public DateSelectionAdapter() {
   }

   public void dateSelectionChanged(DateSelectionEvent e) {
   }

   public void selectionModeChanged(DateSelectionEvent e) {
   }

   public void disabledDatesChanged( DateSelectionEvent e ) {
   }

   public void emptySelectionAllowedChanged( DateSelectionEvent e ){
   }

   public void disabledDateSelectionAttempted( DateSelectionEvent e ) {
   }
}
