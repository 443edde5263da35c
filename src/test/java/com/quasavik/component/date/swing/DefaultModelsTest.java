/*
 * Tests DefaultMonthModel and DefaultWeekModel without any Swing display. The checks cover month
 * edges and "today" judged in the model's own time zone, how many events month and today changes
 * fire, weekday order and names after a locale change, and week numbers under locale rules and a
 * given zone. The record helper turns week-model callbacks into strings, so a test can compare the
 * exact order of events, including the selection value the model holds when each callback runs.
 */
package com.quasavik.component.date.swing;

import com.quasavik.component.date.swing.event.MonthModelAdapter;
import com.quasavik.component.date.swing.event.MonthModelEvent;
import com.quasavik.component.date.swing.event.WeekModelAdapter;
import com.quasavik.component.date.swing.event.WeekModelEvent;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.*;

public class DefaultModelsTest {

   /** Far from UTC, so a model that ignored its zone would misplace month edges. */
   private static final TimeZone ZONE = TimeZone.getTimeZone( "GMT+10:00" );

   /**
    * Clearing first zeroes seconds and milliseconds and any earlier fields, so one calendar can be
    * reused across calls. The calendar's own zone decides which instant the wall-clock values
    * name.
    */
   private static Date date( Calendar calendar, int year, int month, int day, int hour, int minute ) {
      calendar.clear();
      calendar.set( year, month, day, hour, minute );
      return calendar.getTime();
   }

   /** Records the model callbacks, with the selection read back from the model. */
   private static List<String> record( final WeekModel model ) {
      final List<String> events = new ArrayList<>();
      model.addWeekModelListener( new WeekModelAdapter() {
         public void selectedWeekChanged( WeekModelEvent e ) { events.add( "week " + model.getSelectedWeek() ); }
         public void selectedDowChanged( WeekModelEvent e ) { events.add( "dow " + model.getSelectedDow() ); }
         public void dowFirstChanged( WeekModelEvent e ) { events.add( "first" ); }
         public void dowNamesChanged( WeekModelEvent e ) { events.add( "names" ); }
         public void weekNumbersChanged( WeekModelEvent e ) { events.add( "numbers" ); }
      } );
      return events;
   }

   @Test
   public void trailingAndTodayUseModelZone() {
      DefaultMonthModel model = new DefaultMonthModel( Locale.US );
      model.setTimeZone( ZONE );
      Calendar c = new GregorianCalendar( ZONE );
      model.setMonth( Calendar.APRIL, 2024 );
      // 23:59 on 31 March in GMT+10 is still March in that zone, so the date trails into the
      // previous month.
      assertTrue( model.isTrailingPrevious( date( c, 2024, Calendar.MARCH, 31, 23, 59 ) ) );
      // Midnight on 1 April in GMT+10 is 14:00 on 31 March in UTC. A model reading the date in UTC
      // would wrongly call it a trailing March day.
      assertFalse( model.isTrailingPrevious( date( c, 2024, Calendar.APRIL, 1, 0, 0 ) ) );
      assertFalse( model.isTrailingNext( date( c, 2024, Calendar.APRIL, 30, 23, 59 ) ) );
      assertTrue( model.isTrailingNext( date( c, 2024, Calendar.MAY, 1, 0, 0 ) ) );

      final int[] todayEvents = { 0 };
      model.addMonthModelListener( new MonthModelAdapter() {
         public void todayChanged( MonthModelEvent e ) { todayEvents[0]++; }
      } );
      // The two times fall on the same day in ZONE. The first call changes the day and fires once;
      // the second call lands on that same day and fires nothing, so the count stays 1.
      model.setToday( date( c, 2024, Calendar.FEBRUARY, 10, 23, 30 ) );
      model.setToday( date( c, 2024, Calendar.FEBRUARY, 10, 0, 5 ) );
      assertEquals( 1, todayEvents[0] );
      // isToday compares whole days in the model zone, so noon on the 10th matches a today set at
      // 00:05.
      assertTrue( model.isToday( date( c, 2024, Calendar.FEBRUARY, 10, 12, 0 ) ) );
      assertFalse( model.isToday( date( c, 2024, Calendar.FEBRUARY, 11, 0, 0 ) ) );
   }

   @Test
   public void monthChangedOncePerChange() {
      DefaultMonthModel model = new DefaultMonthModel( Locale.US );
      final int[] events = { 0 };
      model.addMonthModelListener( new MonthModelAdapter() {
         public void monthChanged( MonthModelEvent e ) { events[0]++; }
      } );
      model.setMonth( Calendar.MAY, 1999 );
      assertEquals( 1, events[0] );
      // Setting the same month and year again fires no second monthChanged.
      model.setMonth( Calendar.MAY, 1999 );
      assertEquals( 1, events[0] );
   }

   @Test
   public void dowsFollowLocaleFirstDay() {
      DefaultWeekModel model = new DefaultWeekModel( Locale.US );
      // US weeks start on Sunday, and Calendar.SUNDAY is 1, so the order is the plain constants 1
      // to 7.
      assertArrayEquals( new int[] { 1, 2, 3, 4, 5, 6, 7 }, model.getDows() );
      assertEquals( "Sun", model.getDowNames()[0] );
      assertEquals( "Sat", model.getDowNames()[6] );

      List<String> events = record( model );
      model.setLocale( Locale.GERMANY );
      // One locale change fires the first-day, names and week-number events, in exactly that
      // order.
      assertEquals( Arrays.asList( "first", "names", "numbers" ), events );
      int[] dows = model.getDows();
      assertArrayEquals( new int[] { Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
            Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY }, dows );
      // getShortWeekdays is indexed by the Calendar day constants, which is what getDows returns,
      // so dows[i] picks the expected name for column i.
      String[] german = new java.text.DateFormatSymbols( Locale.GERMANY ).getShortWeekdays();
      for( int i = 0; i < 7; i++ ) {
         assertEquals( german[dows[i]], model.getDowNames()[i] );
      }
   }

   @Test
   public void weekNumbersFollowLocaleRulesAndZone() {
      TimeZone utc = TimeZone.getTimeZone( "UTC" );
      Calendar c = new GregorianCalendar( utc );
      DefaultWeekModel model = new DefaultWeekModel( Locale.GERMANY );
      // German rules follow ISO weeks (Monday first, at least four days in week 1). Monday 30
      // December 2024 starts week 1 of 2025.
      assertEquals( 1, model.getWeekNumber( date( c, 2024, Calendar.DECEMBER, 30, 12, 0 ), utc ) );
      Date newYear = date( c, 2021, Calendar.JANUARY, 1, 12, 0 );
      // 1 January 2021 is a Friday, so under ISO rules it belongs to week 53 of 2020.
      assertEquals( 53, model.getWeekNumber( newYear, utc ) );
      // Sunday 23:30 in UTC is already Monday in GMT+10, the first ISO week of 2021.
      Date sunday = date( c, 2021, Calendar.JANUARY, 3, 23, 30 );
      assertEquals( 53, model.getWeekNumber( sunday, utc ) );
      assertEquals( 1, model.getWeekNumber( sunday, ZONE ) );
      model.setLocale( Locale.US );
      // Under US rules week 1 is the week that holds 1 January, so the same date becomes week 1.
      assertEquals( 1, model.getWeekNumber( newYear, utc ) );
   }

   @Test
   public void selectionFiresOnEveryCall() {
      DefaultWeekModel model = new DefaultWeekModel( Locale.US );
      List<String> events = record( model );
      // Unlike setMonth, the selection setters fire on every call, even when the value has not
      // changed, so the repeated week shows twice.
      model.setSelectedWeek( 2024, 5 );
      model.setSelectedWeek( 2024, 5 );
      model.setSelectedDow( Calendar.MARCH, Calendar.WEDNESDAY );
      assertEquals( Arrays.asList( "week 5", "week 5", "dow " + Calendar.WEDNESDAY ), events );
   }
}
