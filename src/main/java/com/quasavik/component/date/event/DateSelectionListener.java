package com.quasavik.component.date.event;

import java.util.EventListener;

/**
 * Each callback receives the range of dates the change covers.
 */
public interface DateSelectionListener extends EventListener {
   void dateSelectionChanged(DateSelectionEvent e);
   void disabledDatesChanged(DateSelectionEvent e);
   void selectionModeChanged(DateSelectionEvent e);
   void emptySelectionAllowedChanged(DateSelectionEvent e);

   /**
    * Called when a selection of a disabled date was attempted.
    */
   void disabledDateSelectionAttempted( DateSelectionEvent e );
}
