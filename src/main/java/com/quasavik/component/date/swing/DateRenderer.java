package com.quasavik.component.date.swing;

import java.awt.Component;
import java.util.Date;

/**
 * Supplies the component used to paint a date of a month.
 */
public interface DateRenderer {
   /**
    * Returns the component that paints the given date of the given month.
    */
   Component getDateRendererComponent( JMonth month, Date date );
}
