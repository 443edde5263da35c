package com.quasavik.component.date.swing;

import com.quasavik.component.date.swing.event.MonthModelListener;

import java.util.Date;
import java.util.TimeZone;

/**
 * Tracks the month and year on show, plus the today date used for highlighting.
 */
public interface MonthModel {

   void addMonthModelListener( MonthModelListener listener );
   void removeMonthModelListener( MonthModelListener listener );

   String[] getMonthNames();

   int getMonth();

   int getYear();

   void setMonth( int month );

   void setYear( int year );

   /**
    * Sets month and year in one call, where two separate setters would each report a change.
    */
   void setMonth( int month, int year );

   /**
    * @return true if date is shown after, but not within, the 'current' month.
    */
   boolean isTrailingNext( Date date );

   /**
    * @return true if date is shown before, but not within, the 'current' month.
    */
   boolean isTrailingPrevious( Date date );

   /**
    * Whether the date matches the model's today date.
    */
   boolean isToday( Date date );

   void setToday( Date date );
   Date getToday();

   void setTimeZone( TimeZone timeZone );
   TimeZone getTimeZone();
}
