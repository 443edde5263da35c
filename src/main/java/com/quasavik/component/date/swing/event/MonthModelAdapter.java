/*
 * Empty MonthModelListener, letting a subclass react only to month, month-name or today changes.
 */
package com.quasavik.component.date.swing.event;

public class MonthModelAdapter implements MonthModelListener {
   public void monthChanged( MonthModelEvent e ) {
   }

   public void monthNamesChanged( MonthModelEvent e ) {
   }

   public void todayChanged( MonthModelEvent e ) {
   }
}
