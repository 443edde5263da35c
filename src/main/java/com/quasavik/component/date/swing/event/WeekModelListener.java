/*
 * Five callbacks, one for each kind of week model change, each passed a WeekModelEvent that holds
 * only its source.
 */
package com.quasavik.component.date.swing.event;

import java.util.EventListener;

public interface WeekModelListener extends EventListener {

   void selectedWeekChanged( WeekModelEvent e );
   void dowNamesChanged( WeekModelEvent e );
   void dowFirstChanged( WeekModelEvent e );
   void selectedDowChanged( WeekModelEvent e );
   void weekNumbersChanged( WeekModelEvent e );
}
