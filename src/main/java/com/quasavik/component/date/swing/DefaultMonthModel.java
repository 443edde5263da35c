package com.quasavik.component.date.swing;

import com.quasavik.component.date.swing.event.MonthModelEvent;
import com.quasavik.component.date.swing.event.MonthModelListener;

import javax.swing.event.EventListenerList;
import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * MonthModel counting in its locale's calendar; starts at the current month in the default time zone.
 */
public class DefaultMonthModel implements MonthModel {

   private final EventListenerList listenerList = new EventListenerList();
   private Locale locale;
   private String[] monthNames;
   private TimeZone timeZone = TimeZone.getDefault();
   /**
    * Captured once at construction; it moves only through setToday.
    */
   private Date today = new Date();
   private int month;
   private int year;

   public DefaultMonthModel( Locale locale ) {
      this.locale = locale;
      monthNames = names( locale );
      // The first month shown is today's in the default zone and the given locale.
      Calendar calendar = calendar( today );
      month = calendar.get( Calendar.MONTH );
      year = calendar.get( Calendar.YEAR );
   }

   /**
    * Reloads the month names, firing monthNamesChanged if they differ.
    */
   public void setLocale( Locale locale ) {
      this.locale = locale;
      String[] names = names( locale );
      if( !Arrays.equals( names, monthNames ) ) {
         monthNames = names;
         fireMonthNamesChanged();
      }
   }

   private static String[] names( Locale locale ) {
      // getMonths() has a 13th entry for lunar calendars; only the 12 Calendar months are kept.
      return Arrays.copyOf( new DateFormatSymbols( locale ).getMonths(), 12 );
   }

   /** A calendar of the model's zone and locale, like JMonth.getCalendar(), set to date. */
   private Calendar calendar( Date date ) {
      Calendar calendar = Calendar.getInstance( timeZone, locale );
      calendar.setTime( date );
      return calendar;
   }

   /** Months since year 0 of date, to compare with the model's month. */
   private int monthIndex( Date date ) {
      Calendar calendar = calendar( date );
      // March 2024 gives 2024 * 12 + 2 = 24290; MONTH counts from 0.
      return calendar.get( Calendar.YEAR ) * 12 + calendar.get( Calendar.MONTH );
   }

   /** The day of date as one number, equal for instants of the same day. */
   private int dayIndex( Date date ) {
      Calendar calendar = calendar( date );
      // The factor 32 exceeds any day of month, so days of different months never collide:
      // 2024-03-05 gives 24290 * 32 + 5 = 777285.
      return ( calendar.get( Calendar.YEAR ) * 12 + calendar.get( Calendar.MONTH ) ) * 32
            + calendar.get( Calendar.DAY_OF_MONTH );
   }

   public String[] getMonthNames() {
      // A copy, so callers cannot change the held names.
      return monthNames.clone();
   }

   public int getMonth() {
      return month;
   }

   public int getYear() {
      return year;
   }

   public void setMonth( int month ) {
      setMonth( month, year );
   }

   public void setYear( int year ) {
      setMonth( month, year );
   }

   /**
    * No range check; fires monthChanged only when month or year differs.
    */
   public void setMonth( int month, int year ) {
      if( month != this.month || year != this.year ) {
         this.month = month;
         this.year = year;
         fireMonthChanged();
      }
   }

   public boolean isTrailingNext( Date date ) {
      // Compared with the shown month, so a date in the next month's first week is trailing.
      return monthIndex( date ) > year * 12 + month;
   }

   public boolean isTrailingPrevious( Date date ) {
      return monthIndex( date ) < year * 12 + month;
   }

   public boolean isToday( Date date ) {
      return dayIndex( date ) == dayIndex( today );
   }

   /**
    * Fires todayChanged only if date falls on another day than the current today.
    */
   public void setToday( Date date ) {
      Objects.requireNonNull( date, "today" );
      // Compared before today is replaced, against the old day.
      boolean changed = !isToday( date );
      // Copied so later changes to the caller's Date do not move today.
      today = new Date( date.getTime() );
      if( changed ) {
         fireTodayChanged();
      }
   }

   public Date getToday() {
      return new Date( today.getTime() );
   }

   /**
    * Keeps month and year; fires todayChanged if today falls on another day in the new zone.
    */
   public void setTimeZone( TimeZone timeZone ) {
      Objects.requireNonNull( timeZone, "timeZone" );
      // The day is taken under the old zone before the zone is replaced.
      int oldDay = dayIndex( today );
      this.timeZone = timeZone;
      if( dayIndex( today ) != oldDay ) {
         fireTodayChanged();
      }
   }

   public TimeZone getTimeZone() {
      return timeZone;
   }

   public void addMonthModelListener( MonthModelListener listener ) {
      listenerList.add( MonthModelListener.class, listener );
   }

   public void removeMonthModelListener( MonthModelListener listener ) {
      listenerList.remove( MonthModelListener.class, listener );
   }

   protected void fireMonthChanged() {
      MonthModelEvent e = new MonthModelEvent( this );
      for( MonthModelListener l : listenerList.getListeners( MonthModelListener.class ) ) {
         l.monthChanged( e );
      }
   }

   protected void fireMonthNamesChanged() {
      MonthModelEvent e = new MonthModelEvent( this );
      for( MonthModelListener l : listenerList.getListeners( MonthModelListener.class ) ) {
         l.monthNamesChanged( e );
      }
   }

   protected void fireTodayChanged() {
      MonthModelEvent e = new MonthModelEvent( this );
      for( MonthModelListener l : listenerList.getListeners( MonthModelListener.class ) ) {
         l.todayChanged( e );
      }
   }
}
