/*
 * Carries only its source; the listener method called tells what changed.
 */
package com.quasavik.component.date.swing.event;

import java.util.EventObject;

public class MonthModelEvent extends EventObject {
   public MonthModelEvent( Object source ) {
      super( source );
   }

}
