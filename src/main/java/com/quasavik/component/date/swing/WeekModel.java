package com.quasavik.component.date.swing;

import com.quasavik.component.date.swing.event.WeekModelListener;

import java.util.Date;
import java.util.TimeZone;

/**
 * Supplies the days of week in display order, their names and week numbers, and relays clicks
 * that select a whole day of week or a whole week.
 */
public interface WeekModel {

   /**
    * The setters below notify these listeners on every call, even with unchanged values.
    */
   void addWeekModelListener( WeekModelListener listener );
   void removeWeekModelListener( WeekModelListener listener );

   /**
    * @return the seven Calendar day-of-week constants in display order, starting at the first
    *         day of week.
    */
   int[] getDows();

   /**
    * @return the short names of {@link #getDows()}, in the same order.
    */
   String[] getDowNames();

   /**
    * @return the week of year of date in timeZone, by the model's week rules.
    */
   int getWeekNumber( Date date, TimeZone timeZone );

   /**
    * Asks to select every dow of month; fires selectedDowChanged on every call.
    */
   void setSelectedDow( int month, int dow );
   /**
    * Day-of-week values are Calendar's, SUNDAY 1 to SATURDAY 7; with Monday first, getDows gives
    * {2, 3, 4, 5, 6, 7, 1}.
    */
   int getSelectedDow();

   /**
    * Asks to select the week of year; fires selectedWeekChanged on every call.
    */
   void setSelectedWeek( int year, int week );
   int getSelectedWeek();
}
