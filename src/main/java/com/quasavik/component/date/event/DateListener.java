/*
 * Receives field changes, field clears and whole-date changes, each carried by a DateEvent.
 */
package com.quasavik.component.date.event;

import java.util.EventListener;

public interface DateListener extends EventListener {

   void dateFieldChanged(DateEvent e);
   void dateFieldCleared(DateEvent e);
   void dateChanged( DateEvent e );
}
