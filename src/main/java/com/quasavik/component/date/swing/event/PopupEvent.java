/*
 * Carries only its source object; the PopupListener method called says what happened.
 */
package com.quasavik.component.date.swing.event;

import java.util.EventObject;

public class PopupEvent extends EventObject {
   public PopupEvent( Object source ) {
      super( source );
   }
}
