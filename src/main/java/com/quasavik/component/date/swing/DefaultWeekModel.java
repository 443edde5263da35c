/*
 * Keeps a locale's weekday order, short weekday names and week-numbering rules, and computes week
 * numbers of dates with those rules. update fills the arrays and the minimal-days count from a
 * GregorianCalendar and DateFormatSymbols. setLocale keeps the old values so that it fires only
 * the events whose data changed. The selected weekday and week are stored as plain ints and
 * announced to WeekModelListeners.
 */
package com.quasavik.component.date.swing;

import com.quasavik.component.date.swing.event.WeekModelEvent;
import com.quasavik.component.date.swing.event.WeekModelListener;

import javax.swing.event.EventListenerList;
import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * WeekModel whose day order, names and week rules follow a locale.
 */
public class DefaultWeekModel implements WeekModel {

   private final EventListenerList listenerList = new EventListenerList();
   /**
    * Calendar day constants in display order, starting with the locale's first day of the week, so
    * dows[0] is that first day.
    */
   private int[] dows;
   private String[] dowNames;
   /**
    * The locale's minimal days in the first week of the year, which getWeekNumber applies.
    */
   private int minimalDays;
   /** -1 until the first selection. */
   private int selectedDow = -1;
   private int selectedWeek = -1;

   public DefaultWeekModel( Locale locale ) {
      // The arrays must be filled here, since setLocale reads dows[0] before anything else.
      update( locale );
   }

   /**
    * Recomputes the days, names and week rules, firing an event for each that changed.
    */
   public void setLocale( Locale locale ) {
      int oldFirst = dows[0];
      int oldMinimal = minimalDays;
      // update assigns new arrays rather than filling the old ones, so this reference still holds
      // the previous names.
      String[] oldNames = dowNames;
      update( locale );
      if( dows[0] != oldFirst ) {
         fireDowFirstChanged();
      }
      if( !Arrays.equals( dowNames, oldNames ) ) {
         fireDowNamesChanged();
      }
      // Week numbers depend on both the first day of the week and the minimal days, so a change in
      // either fires weekNumbersChanged.
      if( dows[0] != oldFirst || minimalDays != oldMinimal ) {
         fireWeekNumbersChanged();
      }
   }

   private void update( Locale locale ) {
      Calendar calendar = new GregorianCalendar( locale );
      String[] shortNames = new DateFormatSymbols( locale ).getShortWeekdays();
      dows = new int[7];
      dowNames = new String[7];
      for( int i = 0; i < 7; i++ ) {
         // Calendar.SUNDAY is 1 and SATURDAY is 7, so this wraps round from the first day.
         dows[i] = ( calendar.getFirstDayOfWeek() - 1 + i ) % 7 + 1;
         // getShortWeekdays is indexed by the Calendar day constants, with index 0 unused, so the
         // constant picks its own name.
         dowNames[i] = shortNames[dows[i]];
      }
      minimalDays = calendar.getMinimalDaysInFirstWeek();
   }

   public int[] getDows() {
      return dows.clone();
   }

   public String[] getDowNames() {
      return dowNames.clone();
   }

   public int getWeekNumber( Date date, TimeZone timeZone ) {
      // A new calendar is made on each call and given this model's first day and minimal days in
      // place of the defaults. The number therefore follows the model's locale, while timeZone
      // decides which day date falls on.
      Calendar calendar = new GregorianCalendar( timeZone );
      calendar.setFirstDayOfWeek( dows[0] );
      calendar.setMinimalDaysInFirstWeek( minimalDays );
      calendar.setTime( date );
      return calendar.get( Calendar.WEEK_OF_YEAR );
   }

   /**
    * Records dow only; month is the caller's, which listeners read from their own component.
    */
   public void setSelectedDow( int month, int dow ) {
      // There is no comparison with the old value, so listeners hear every call, even a repeat.
      selectedDow = dow;
      fireSelectedDowChanged();
   }

   public int getSelectedDow() {
      return selectedDow;
   }

   /**
    * Records week only; year is the caller's, which listeners read from their own component.
    */
   public void setSelectedWeek( int year, int week ) {
      // As with the weekday, a repeated week still fires.
      selectedWeek = week;
      fireSelectedWeekChanged();
   }

   public int getSelectedWeek() {
      return selectedWeek;
   }

   public void addWeekModelListener( WeekModelListener listener ) {
      listenerList.add( WeekModelListener.class, listener );
   }

   public void removeWeekModelListener( WeekModelListener listener ) {
      listenerList.remove( WeekModelListener.class, listener );
   }

   protected void fireSelectedWeekChanged() {
      // Each fire method builds one event with this model as its source and hands it to every
      // registered WeekModelListener.
      WeekModelEvent e = new WeekModelEvent( this );
      for( WeekModelListener l : listenerList.getListeners( WeekModelListener.class ) ) {
         l.selectedWeekChanged( e );
      }
   }

   protected void fireSelectedDowChanged() {
      WeekModelEvent e = new WeekModelEvent( this );
      for( WeekModelListener l : listenerList.getListeners( WeekModelListener.class ) ) {
         l.selectedDowChanged( e );
      }
   }

   protected void fireDowFirstChanged() {
      WeekModelEvent e = new WeekModelEvent( this );
      for( WeekModelListener l : listenerList.getListeners( WeekModelListener.class ) ) {
         l.dowFirstChanged( e );
      }
   }

   protected void fireDowNamesChanged() {
      WeekModelEvent e = new WeekModelEvent( this );
      for( WeekModelListener l : listenerList.getListeners( WeekModelListener.class ) ) {
         l.dowNamesChanged( e );
      }
   }

   protected void fireWeekNumbersChanged() {
      WeekModelEvent e = new WeekModelEvent( this );
      for( WeekModelListener l : listenerList.getListeners( WeekModelListener.class ) ) {
         l.weekNumbersChanged( e );
      }
   }
}
