package com.quasavik.component.date.event;

import java.util.Date;
import java.util.EventObject;

/**
 * Describes a change affecting the dates from the first date to the last date.
 */

public class DateSelectionEvent extends EventObject {
   private Date firstDate;
   private Date lastDate;


   /**
    * Either date may be null, as when every disabled date is cleared at once.
    */
   public DateSelectionEvent(Object source, Date firstDate, Date lastDate ) {
      super(source);
      this.firstDate = firstDate;
      this.lastDate = lastDate;
   }

   public Date getFirstDate() {
      return firstDate;
   }

   public Date getLastDate() {
      return lastDate;
   }

   public String toString() {
      return getClass().getName() + "[" + firstDate + ", " + lastDate + "] on " + source;
   }
}
