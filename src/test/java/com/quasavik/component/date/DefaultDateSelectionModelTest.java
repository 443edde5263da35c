/*
 * Drives DefaultDateSelectionModel through its selection modes, anchor and lead, matching by day
 * in a time zone, disabled and out-of-range dates, the empty-selection rule and listener events.
 * Each test starts from a fresh model in UTC with a Recorder attached that keeps change and
 * refused-attempt events and counts mode changes. Expected arrays list the days in ascending
 * order, as the model returns them.
 */
package com.quasavik.component.date;

import com.quasavik.component.date.DateSelectionModel.SelectionMode;
import com.quasavik.component.date.event.DateSelectionAdapter;
import com.quasavik.component.date.event.DateSelectionEvent;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.*;

/**
 * Exercises the selection logic of AbstractDateSelectionModel through DefaultDateSelectionModel,
 * with dates in March 2024, UTC.
 */
public class DefaultDateSelectionModelTest {
   private static final TimeZone UTC = TimeZone.getTimeZone( "UTC" );

   private DefaultDateSelectionModel model;
   private Recorder recorder;

   /**
    * Overrides just three callbacks of the adapter; any other event is ignored.
    */
   private static class Recorder extends DateSelectionAdapter {
      List<DateSelectionEvent> changes = new ArrayList<>();
      List<DateSelectionEvent> attempts = new ArrayList<>();
      int modeChanges;

      public void dateSelectionChanged( DateSelectionEvent e ) {
         changes.add( e );
      }

      public void selectionModeChanged( DateSelectionEvent e ) {
         modeChanges++;
      }

      public void disabledDateSelectionAttempted( DateSelectionEvent e ) {
         attempts.add( e );
      }
   }

   @Before
   public void setUp() {
      model = new DefaultDateSelectionModel();
      model.setTimeZone( UTC );
      recorder = new Recorder();
      model.addDateSelectionListener( recorder );
   }

   /** The given day of March 2024 at the given hour, UTC. */
   private static Date at( int day, int hour ) {
      // Clearing first zeroes the minutes, seconds and milliseconds, so two calls with the same
      // day and hour give equal dates.
      Calendar calendar = Calendar.getInstance( UTC );
      calendar.clear();
      calendar.set( 2024, Calendar.MARCH, day, hour, 0 );
      return calendar.getTime();
   }

   private static Date d( int day ) {
      // Ten o'clock keeps each date well inside its UTC day.
      return at( day, 10 );
   }

   private void assertSelected( Date... expected ) {
      assertArrayEquals( expected, model.getSelectedDates() );
   }

   @Test
   public void singleModeKeepsOnlyOneDate() {
      // Each call keeps only the last date it was given: 1..3 leaves the 3rd, adding 5..6 leaves
      // the 6th, and setting the 8th and 9th leaves the 9th.
      model.setSelectionMode( SelectionMode.SINGLE );
      model.setDateSelectionIterval( d( 1 ), d( 3 ) );
      assertSelected( d( 3 ) );
      model.addDateSelectionInterval( d( 5 ), d( 6 ) );
      assertSelected( d( 6 ) );
      model.setSelectedDates( new Date[] { d( 8 ), d( 9 ) } );
      assertSelected( d( 9 ) );
   }

   @Test
   public void singleIntervalModeKeepsOneRun() {
      model.setSelectionMode( SelectionMode.SINGLE_INTERVAL );
      model.setDateSelectionIterval( d( 1 ), d( 3 ) );
      // The 4th is next to the 3rd, so 4..5 joins 1..3 into one run.
      model.addDateSelectionInterval( d( 4 ), d( 5 ) );
      assertSelected( d( 1 ), d( 2 ), d( 3 ), d( 4 ), d( 5 ) );
      // Removing the 3rd splits the run, and 1..2 stays while 4..5 goes.
      model.removeDateSelectionInterval( d( 3 ), d( 3 ) );
      assertSelected( d( 1 ), d( 2 ) );
      // The 8th is not next to the 2nd, so 8..9 replaces the run.
      model.addDateSelectionInterval( d( 8 ), d( 9 ) );
      assertSelected( d( 8 ), d( 9 ) );
      // as if added one by one: the run that holds the last date
      model.setSelectedDates( new Date[] { d( 4 ), d( 18 ), d( 11 ), d( 12 ) } );
      // Traced: the 4th, the 18th and the 11th each replace the run in turn, and the 12th joins
      // the 11th.
      assertSelected( d( 11 ), d( 12 ) );
   }

   @Test
   public void multipleIntervalModeAddsAndRemovesIntervals() {
      model.addDateSelectionInterval( d( 1 ), d( 3 ) );
      // Reverse order: every day takes the time of the first argument.
      model.addDateSelectionInterval( at( 7, 15 ), at( 6, 4 ) );
      // The interval covers the 6th to the 7th whichever end is given first.
      assertSelected( d( 1 ), d( 2 ), d( 3 ), at( 6, 15 ), at( 7, 15 ) );
      // Removing in reverse clears the 2nd through the 6th, leaving the 1st and the 7th; the first
      // argument becomes the anchor and the second the lead.
      model.removeDateSelectionInterval( d( 6 ), d( 2 ) );
      assertSelected( d( 1 ), at( 7, 15 ) );
      assertEquals( d( 6 ), model.getAnchorSelectionDate() );
      assertEquals( d( 2 ), model.getLeadSelectionDate() );
   }

   @Test
   public void leadExtendsFromAnchor() {
      // With nothing selected, setting the lead selects that date alone and makes it the anchor as
      // well.
      model.setLeadSelectionDate( d( 4 ) );
      assertSelected( d( 4 ) );
      assertEquals( d( 4 ), model.getAnchorSelectionDate() );

      // Adding the 10th makes it the anchor, so a lead of the 12th adds 10..12 beside the 4th.
      model.addDateSelectionInterval( d( 10 ), d( 10 ) );
      model.setLeadSelectionDate( d( 12 ) );
      assertSelected( d( 4 ), d( 10 ), d( 11 ), d( 12 ) );
      // Moving the lead to the 8th swaps 10..12 for 8..10 from the same anchor, while the 4th
      // stays.
      model.setLeadSelectionDate( d( 8 ) );
      assertSelected( d( 4 ), d( 8 ), d( 9 ), d( 10 ) );
      assertEquals( d( 10 ), model.getAnchorSelectionDate() );
      assertEquals( d( 8 ), model.getLeadSelectionDate() );
   }

   @Test
   public void datesMatchByDayInTheTimeZone() {
      model.addDateSelectionInterval( d( 4 ), d( 4 ) );
      // The selection holds 10:00 on the 4th, yet any hour of the 4th in UTC matches and midnight
      // of the 5th does not.
      assertTrue( model.isDateSelected( at( 4, 0 ) ) );
      assertTrue( model.isDateSelected( at( 4, 23 ) ) );
      assertFalse( model.isDateSelected( at( 5, 0 ) ) );
      // 10:00 UTC on the 4th is 22:00 on the 3rd at GMT-12.
      model.setTimeZone( TimeZone.getTimeZone( "GMT-12:00" ) );
      // 12:00 UTC on the 3rd is midnight of the 3rd at GMT-12, the selected day there; 12:00 UTC
      // on the 4th is already the 4th.
      assertTrue( model.isDateSelected( at( 3, 12 ) ) );
      assertFalse( model.isDateSelected( at( 4, 12 ) ) );
   }

   @Test
   public void disabledDateIsRefused() {
      model.addDisabled( d( 2 ) );
      // The disabled 2nd is skipped while the rest of the interval is selected, and one attempt
      // event names it.
      model.addDateSelectionInterval( d( 1 ), d( 3 ) );
      assertSelected( d( 1 ), d( 3 ) );
      assertEquals( 1, recorder.attempts.size() );
      assertEquals( d( 2 ), recorder.attempts.get( 0 ).getFirstDate() );
   }

   @Test
   public void aRefusedDateLeavesTheSelectionAnchorAndLeadAsTheyWere() {
      model.addDisabled( d( 14 ) );
      model.setMaximumAllowed( d( 15 ) );
      model.setDateSelectionIterval( d( 15 ), d( 15 ) );
      // Each later call offers only refused dates: the 16th and 20th lie past the maximum and the
      // 14th is disabled, so selection, anchor and lead stay on the 15th.
      model.setDateSelectionIterval( d( 16 ), d( 16 ) );
      model.setSelectedDates( new Date[] { d( 14 ) } );
      model.setSelectionMode( SelectionMode.SINGLE );
      model.addDateSelectionInterval( d( 20 ), d( 20 ) );
      assertSelected( d( 15 ) );
      assertEquals( d( 15 ), model.getAnchorSelectionDate() );
      assertEquals( d( 15 ), model.getLeadSelectionDate() );
      // One change event from selecting the 15th, and three attempt events, one per refused call;
      // the mode change is counted apart.
      assertEquals( 1, recorder.changes.size() );
      assertEquals( 3, recorder.attempts.size() );

      model.setSelectionMode( SelectionMode.MULTIPLE_INTERVAL );
      // 13..16 keeps the 13th and the 15th, since the 14th is disabled and the 16th lies past the
      // maximum.
      model.setDateSelectionIterval( d( 13 ), d( 16 ) );
      assertSelected( d( 13 ), d( 15 ) );
   }

   @Test
   public void datesOutsideMinimumAndMaximumAreRefused() {
      model.setMinimumAllowed( at( 2, 23 ) );
      model.setMaximumAllowed( at( 4, 0 ) );
      // The bounds compare by day: a maximum at midnight of the 4th admits 23:00 on the 4th, and a
      // minimum at 23:00 on the 2nd admits 10:00 on the 2nd.
      assertTrue( model.isDateSelectable( at( 4, 23 ) ) );
      model.addDateSelectionInterval( d( 1 ), d( 5 ) );
      assertSelected( d( 2 ), d( 3 ), d( 4 ) );
      // The 1st and the 5th are refused, one attempt event each.
      assertEquals( 2, recorder.attempts.size() );
   }

   @Test
   public void emptySelectionNotAllowed() throws DateSelectionException {
      // Forbidding an empty selection while nothing is selected throws and leaves the flag true.
      try {
         model.setEmptySelectionAllowed( false );
         fail( "expected DateSelectionException" );
      }
      catch( DateSelectionException expected ) {
         assertTrue( model.isEmptySelectionAllowed() );
      }
      model.addDateSelectionInterval( d( 1 ), d( 3 ) );
      model.setEmptySelectionAllowed( false );
      // Once forbidden, removing all dates, removing the whole interval, or setting null or an
      // empty array each keep the 3rd selected.
      model.removeAllDates();
      assertSelected( d( 3 ) );
      model.removeDateSelectionInterval( d( 1 ), d( 3 ) );
      assertSelected( d( 3 ) );
      model.setSelectedDates( null );
      model.setSelectedDates( new Date[0] );
      assertSelected( d( 3 ) );
   }

   @Test
   public void listenerReceivesOneEventPerChange() {
      model.addDateSelectionInterval( d( 1 ), d( 3 ) );
      assertEquals( 1, recorder.changes.size() );
      assertEquals( d( 1 ), recorder.changes.get( 0 ).getFirstDate() );
      // The event spans the added interval, from its first to its last date.
      assertEquals( d( 3 ), recorder.changes.get( 0 ).getLastDate() );

      // Re-adding the 2nd at another hour and removing unselected days change nothing, so no
      // further event arrives.
      model.addDateSelectionInterval( at( 2, 5 ), at( 2, 5 ) );
      model.removeDateSelectionInterval( d( 8 ), d( 9 ) );
      assertEquals( 1, recorder.changes.size() );

      model.setSelectionMode( SelectionMode.SINGLE_INTERVAL );
      // Setting the same mode twice fires one mode event, and 1..3, already one run, stays
      // selected.
      model.setSelectionMode( SelectionMode.SINGLE_INTERVAL );
      assertEquals( 1, recorder.modeChanges );
      assertEquals( 3, model.getSelectedDates().length );
   }
}
