/*
 * Empty WeekModelListener implementation, so a subclass overrides only the callbacks it needs,
 * such as selectedWeekChanged or weekNumbersChanged.
 */
package com.quasavik.component.date.swing.event;

public class WeekModelAdapter implements WeekModelListener {
   public void selectedWeekChanged( WeekModelEvent e ) {
   }

   public void dowNamesChanged( WeekModelEvent e ) {
   }

   public void dowFirstChanged( WeekModelEvent e ) {
   }

   public void selectedDowChanged( WeekModelEvent e ) {
   }

   public void weekNumbersChanged( WeekModelEvent e ) {
   }
}
