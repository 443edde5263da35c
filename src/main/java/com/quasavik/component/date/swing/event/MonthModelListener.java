/*
 * Callbacks a month model listener receives for month, month-name and today changes.
 */
package com.quasavik.component.date.swing.event;

import java.util.EventListener;

public interface MonthModelListener extends EventListener {

   void monthChanged( MonthModelEvent e );
   void monthNamesChanged( MonthModelEvent e );
   void todayChanged( MonthModelEvent e );
}
