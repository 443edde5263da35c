/*
 * Notified before a popup is shown or hidden, and when its visibility has changed.
 */
package com.quasavik.component.date.swing.event;

import java.util.EventListener;

public interface PopupListener extends EventListener {

   void popupWillBecomeVisible(PopupEvent e);

   void popupWillBecomeInvisible(PopupEvent e);

   void visibleChanged( PopupEvent e );
}
