package com.quasavik.component.date;

import com.quasavik.component.date.event.DateListener;

import java.util.Date;

/**
 * Holds the date of an editing component and tells its listeners when it changes.
 */
public interface DateModel {

   /**
    * DefaultDateModel returns null here until a date is set.
    */
   Date getDate();

   /**
    * Listeners are told only when the date really changes.
    */
   void setDate( Date date );

   /**
    * The lowest value the given calendar field may take at the given date.
    */
   int getMinimumAllowed( int field, Date date );

   /**
    * The highest value the given calendar field may take at the given date.
    */
   int getMaximumAllowed( int field, Date date );

   void addDateListener( DateListener listener );
   void removeDateListener( DateListener listener );
}
