package com.quasavik.component.date;

import com.quasavik.component.date.event.DateSelectionEvent;
import com.quasavik.component.date.event.DateSelectionListener;

import javax.swing.event.EventListenerList;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Selection logic modelled on javax.swing.DefaultListSelectionModel, with days in place of
 * indexes. A date counts as selected when a selected date falls on the same day in the model's
 * time zone; the dates are kept as given, one per day.
 */
public abstract class AbstractDateSelectionModel implements DateSelectionModel {
   /**
    * A fixed day length works because dayOf adds the zone offset before dividing, so
    * daylight-saving days still count as one.
    */
   private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

   private EventListenerList listenerList = new EventListenerList();
   /**
    * The selected dates keyed by their day in the time zone, counted from 1970-01-01.
    */
   private TreeMap<Long, Date> selected = new TreeMap<>();
   private TimeZone timeZone = TimeZone.getDefault();
   private SelectionMode selectionMode = SelectionMode.MULTIPLE_INTERVAL;
   private boolean emptySelectionAllowed = true;
   private Date anchor;
   private Date lead;
   private Date minimumAllowed;
   private Date maximumAllowed;

   public TimeZone getTimeZone() {
      return timeZone;
   }

   /**
    * The dates keep their instant and are matched by day in the new zone (null means the default
    * zone); when two of them now fall on one day the later one stays.
    */
   public void setTimeZone( TimeZone timeZone ) {
      // The snapshot is taken under the old keys; days whose key moves in the new zone are
      // reported as changed.
      TreeMap<Long, Date> before = snapshot();
      this.timeZone = timeZone == null ? TimeZone.getDefault() : timeZone;
      selected.clear();
      // Values come in ascending order, so of two dates now on one day the later overwrites the
      // earlier.
      for( Date date : before.values() ) {
         selected.put( dayOf( date ), date );
      }
      fireIfChanged( before );
   }

   public SelectionMode getSelectionMode() {
      return selectionMode;
   }

   /**
    * The current selection is left as it is, even when it does not fit the new mode.
    */
   public void setSelectionMode( SelectionMode mode ) {
      if( mode == null ) {
         throw new IllegalArgumentException( "The selection mode must not be null" );
      }
      if( mode != selectionMode ) {
         selectionMode = mode;
         fireSelectionModeChanged( new DateSelectionEvent( this, null, null ) );
      }
   }

   public boolean isEmptySelectionAllowed() {
      return emptySelectionAllowed;
   }

   /**
    * Refuses to forbid an empty selection while the selection is empty.
    */
   public void setEmptySelectionAllowed( boolean allowed ) throws DateSelectionException {
      // Checked before the flag changes, so a refused call leaves the model untouched.
      if( !allowed && selected.isEmpty() ) {
         throw new DateSelectionException( "An empty selection cannot be forbidden while nothing is selected" );
      }
      if( allowed != emptySelectionAllowed ) {
         emptySelectionAllowed = allowed;
         fireEmptySelectionAllowedChanged( new DateSelectionEvent( this, null, null ) );
      }
   }

   /**
    * Subclasses that keep disabled dates override this; here no date is disabled.
    */
   public boolean isDisabled( Date date ) {
      return false;
   }

   /**
    * False for a disabled date and for a date on a day outside the minimum and maximum allowed.
    */
   public boolean isDateSelectable( Date date ) {
      if( date == null || isDisabled( date ) ) {
         return false;
      }
      long day = dayOf( date );
      Date min = getMinimumAllowed();
      Date max = getMaximumAllowed();
      // Bounds compare days, not instants, so any time on the minimum or maximum day is
      // selectable.
      return ( min == null || day >= dayOf( min ) ) && ( max == null || day <= dayOf( max ) );
   }

   public Date getMinimumAllowed() {
      return minimumAllowed;
   }

   /**
    * Null removes the bound; selected days before the new minimum leave the selection.
    */
   public void setMinimumAllowed( Date date ) {
      minimumAllowed = date;
      if( date != null ) {
         TreeMap<Long, Date> before = snapshot();
         // Exclusive headMap keeps the minimum's own day selected.
         selected.headMap( dayOf( date ), false ).clear();
         fireIfChanged( before );
      }
   }

   public Date getMaximumAllowed() {
      return maximumAllowed;
   }

   /**
    * Null removes the bound; selected days after the new maximum leave the selection.
    */
   public void setMaximumAllowed( Date date ) {
      maximumAllowed = date;
      if( date != null ) {
         TreeMap<Long, Date> before = snapshot();
         // Exclusive tailMap keeps the maximum's own day selected.
         selected.tailMap( dayOf( date ), false ).clear();
         fireIfChanged( before );
      }
   }

   public boolean isDateSelected( Date date ) {
      return date != null && selected.containsKey( dayOf( date ) );
   }

   /**
    * Null clears the selection and null elements are skipped; in SINGLE mode only the last
    * non-null date is taken, in SINGLE_INTERVAL mode the dates are added one by one as
    * addDateSelectionInterval adds them. When none of the dates can be selected the selection
    * stays as it was. The anchor and lead are left as they are.
    */
   public void setSelectedDates( Date[] newDates ) {
      TreeMap<Long, Date> before = snapshot();
      // Cleared so the new dates replace the selection; it is put back below if none of them is
      // taken.
      selected.clear();
      boolean asked = false;
      boolean taken = false;
      if( newDates != null ) {
         if( selectionMode == SelectionMode.SINGLE ) {
            // Walking backwards finds the last non-null date.
            for( int i = newDates.length - 1; i >= 0; i-- ) {
               if( newDates[i] != null ) {
                  asked = true;
                  taken = select( newDates[i] );
                  break;
               }
            }
         }
         else {
            for( Date date : newDates ) {
               if( date != null ) {
                  asked = true;
                  // A compound or is used so every date is tried even after one has been taken.
                  taken |= addInterval( date, date );
               }
            }
         }
      }
      if( asked && !taken ) {
         selected.putAll( before );
      }
      // A null or all-null array leaves the selection empty; while empty is forbidden this
      // restores the latest earlier date.
      keepLatest( before );
      fireIfChanged( before );
   }

   /**
    * Returns the selected dates in ascending order.
    */
   public Date[] getSelectedDates() {
      // TreeMap values come in key order, which is day order.
      return selected.values().toArray( new Date[0] );
   }

   public Date getAnchorSelectionDate() {
      return anchor;
   }

   public void setAnchorSelectionDate( Date date ) {
      anchor = date;
   }

   public Date getLeadSelectionDate() {
      return lead;
   }

   /**
    * Extends the selection from the anchor as DefaultListSelectionModel.setLeadSelectionIndex
    * does: the days from the anchor to the old lead are taken out and the days from the anchor to
    * the new lead are selected, or deselected when the anchor is not selected. Without an anchor,
    * or in SINGLE mode, only the date is selected; in SINGLE_INTERVAL mode the selection becomes
    * anchor to date.
    */
   public void setLeadSelectionDate( Date date ) {
      if( date == null ) {
         return;
      }
      if( anchor == null || selectionMode == SelectionMode.SINGLE ) {
         setDateSelectionIterval( date, date );
         return;
      }
      if( selectionMode == SelectionMode.SINGLE_INTERVAL ) {
         setDateSelectionIterval( anchor, date );
         return;
      }
      TreeMap<Long, Date> before = snapshot();
      // Without an earlier lead the old range is just anchor to date.
      Date oldLead = lead == null ? date : lead;
      long anchorDay = dayOf( anchor );
      long oldDay = dayOf( oldLead );
      long newDay = dayOf( date );
      long newMin = Math.min( anchorDay, newDay );
      long newMax = Math.max( anchorDay, newDay );
      if( selected.containsKey( anchorDay ) ) {
         // Anchor day 10, old lead 14, new lead 12: days 10 to 14 are cleared and 10 to 12
         // selected again, so 13 and 14 leave.
         deselect( Math.min( anchorDay, oldDay ), Math.max( anchorDay, oldDay ) );
         for( Date day : interval( anchor, date ) ) {
            select( day );
         }
      }
      else {
         // Days of the old range outside the new one are selected again before the new range is
         // deselected.
         for( Date day : interval( anchor, oldLead ) ) {
            long key = dayOf( day );
            if( key < newMin || key > newMax ) {
               select( day );
            }
         }
         deselect( newMin, newMax );
      }
      // Set after the change so the next call takes this date as the old lead.
      lead = date;
      fireIfChanged( before );
   }

   /**
    * When none of the days can be selected the selection, anchor and lead stay as they were.
    */
   public void setDateSelectionIterval( Date date1, Date date2 ) {
      if( date1 == null || date2 == null ) {
         return;
      }
      TreeMap<Long, Date> before = snapshot();
      // Cleared first so only the interval remains; restored unchanged if no day could be taken.
      selected.clear();
      if( !selectInterval( date1, date2 ) ) {
         selected.putAll( before );
         return;
      }
      // Anchor and lead move only after a day was selected.
      anchor = date1;
      lead = date2;
      fireIfChanged( before );
   }

   /**
    * In SINGLE_INTERVAL mode an interval that neither touches nor overlaps the selected run
    * replaces it. When none of the days can be selected the selection, anchor and lead stay as
    * they were.
    */
   public void addDateSelectionInterval( Date date1, Date date2 ) {
      if( date1 == null || date2 == null ) {
         return;
      }
      TreeMap<Long, Date> before = snapshot();
      // addInterval has already restored the selection when it returns false.
      if( !addInterval( date1, date2 ) ) {
         return;
      }
      anchor = date1;
      lead = date2;
      fireIfChanged( before );
   }

   /**
    * In SINGLE_INTERVAL mode a removal from the middle of the run clears it to its end.
    */
   public void removeDateSelectionInterval( Date date1, Date date2 ) {
      if( date1 == null || date2 == null ) {
         return;
      }
      TreeMap<Long, Date> before = snapshot();
      long min = Math.min( dayOf( date1 ), dayOf( date2 ) );
      long max = Math.max( dayOf( date1 ), dayOf( date2 ) );
      // A run over days 5 to 15 minus days 8 to 9 becomes 5 to 7, keeping a single run.
      if( selectionMode == SelectionMode.SINGLE_INTERVAL && !selected.isEmpty()
            && min > selected.firstKey() && max < selected.lastKey() ) {
         max = selected.lastKey();
      }
      deselect( min, max );
      // May put back the latest earlier date when the removal emptied the selection.
      keepLatest( before );
      // Anchor and lead move even when nothing was selected in the range.
      anchor = date1;
      lead = date2;
      fireIfChanged( before );
   }

   /**
    * While an empty selection is not allowed, the latest of the selected dates stays selected.
    */
   public void removeAllDates() {
      TreeMap<Long, Date> before = snapshot();
      selected.clear();
      keepLatest( before );
      fireIfChanged( before );
   }

   public void addDateSelectionListener( DateSelectionListener listener ) {
      listenerList.add( DateSelectionListener.class, listener );
   }

   public void removeDateSelectionListener( DateSelectionListener listener ) {
      listenerList.remove( DateSelectionListener.class, listener );
   }

   protected void fireDateSelectionChanged( DateSelectionEvent e ) {
      for( DateSelectionListener listener : listenerList.getListeners( DateSelectionListener.class ) ) {
         listener.dateSelectionChanged( e );
      }
   }

   protected void fireDisabledDatesChanged( DateSelectionEvent e ) {
      for( DateSelectionListener listener : listenerList.getListeners( DateSelectionListener.class ) ) {
         listener.disabledDatesChanged( e );
      }
   }

   protected void fireSelectionModeChanged( DateSelectionEvent e ) {
      for( DateSelectionListener listener : listenerList.getListeners( DateSelectionListener.class ) ) {
         listener.selectionModeChanged( e );
      }
   }

   protected void fireEmptySelectionAllowedChanged( DateSelectionEvent e ) {
      for( DateSelectionListener listener : listenerList.getListeners( DateSelectionListener.class ) ) {
         listener.emptySelectionAllowedChanged( e );
      }
   }

   protected void fireDisabledDateSelectionAttempted( DateSelectionEvent e ) {
      for( DateSelectionListener listener : listenerList.getListeners( DateSelectionListener.class ) ) {
         listener.disabledDateSelectionAttempted( e );
      }
   }

   /**
    * The day the date falls on in the model's time zone, counted from 1970-01-01.
    */
   private long dayOf( Date date ) {
      long time = date.getTime();
      // floorDiv rounds down, so one millisecond before 1970-01-01 in UTC is day -1 rather than 0.
      return Math.floorDiv( time + timeZone.getOffset( time ), DAY_MILLIS );
   }

   /**
    * One date for each day from date1 to date2 (either order), ascending, each with the time of
    * day of date1.
    */
   private List<Date> interval( Date date1, Date date2 ) {
      long from = dayOf( date1 );
      long to = dayOf( date2 );
      Calendar calendar = Calendar.getInstance( timeZone );
      calendar.setTime( date1 );
      // When date2 is earlier the walk starts on its day, still with date1's time of day.
      if( to < from ) {
         calendar.add( Calendar.DATE, (int) ( to - from ) );
      }
      List<Date> dates = new ArrayList<>();
      // Runs one more time than the day difference: days 7 to 10 give four dates.
      for( long i = Math.abs( to - from ); i >= 0; i-- ) {
         dates.add( calendar.getTime() );
         calendar.add( Calendar.DATE, 1 );
      }
      return dates;
   }

   /**
    * Selects date2 alone in SINGLE mode, otherwise every day from date1 to date2; returns whether
    * a day was selected.
    */
   private boolean selectInterval( Date date1, Date date2 ) {
      if( selectionMode == SelectionMode.SINGLE ) {
         return select( date2 );
      }
      boolean taken = false;
      for( Date date : interval( date1, date2 ) ) {
         // Each day is tried, and each one refused fires its own disabledDateSelectionAttempted.
         taken |= select( date );
      }
      return taken;
   }

   /**
    * Adds the days as addDateSelectionInterval does, without firing a change: in SINGLE mode and
    * in place of a SINGLE_INTERVAL run that they neither touch nor overlap, they replace the
    * selection, which stays as it was when none of them can be selected. Returns whether a day
    * was selected.
    */
   private boolean addInterval( Date date1, Date date2 ) {
      TreeMap<Long, Date> before = snapshot();
      if( selectionMode == SelectionMode.SINGLE ) {
         selected.clear();
      }
      else if( selectionMode == SelectionMode.SINGLE_INTERVAL && !selected.isEmpty() ) {
         long min = Math.min( dayOf( date1 ), dayOf( date2 ) );
         long max = Math.max( dayOf( date1 ), dayOf( date2 ) );
         // The plus and minus one treat an adjacent interval as touching: with run 5 to 8, adding
         // 9 to 10 extends it, adding 10 to 11 replaces it.
         if( max < selected.firstKey() - 1 || min > selected.lastKey() + 1 ) {
            selected.clear();
         }
      }
      if( selectInterval( date1, date2 ) ) {
         return true;
      }
      // A failed selectInterval added nothing, so putting the snapshot back restores any cleared
      // run exactly.
      selected.putAll( before );
      return false;
   }

   /**
    * Selects the date, replacing another date on the same day, unless it is not selectable;
    * returns whether it was selected.
    */
   private boolean select( Date date ) {
      if( isDateSelectable( date ) ) {
         // Keyed by day, so a date on an already selected day replaces the held date.
         selected.put( dayOf( date ), date );
         return true;
      }
      fireDisabledDateSelectionAttempted( new DateSelectionEvent( this, date, date ) );
      return false;
   }

   /**
    * While an empty selection is not allowed, a change that emptied the selection leaves the
    * latest of the dates selected before it.
    */
   private void keepLatest( TreeMap<Long, Date> before ) {
      if( selected.isEmpty() && !emptySelectionAllowed && !before.isEmpty() ) {
         Map.Entry<Long, Date> latest = before.lastEntry();
         selected.put( latest.getKey(), latest.getValue() );
      }
   }

   private void deselect( long fromDay, long toDay ) {
      selected.subMap( fromDay, true, toDay, true ).clear();
   }

   private TreeMap<Long, Date> snapshot() {
      return new TreeMap<>( selected );
   }

   /**
    * Fires one dateSelectionChanged covering the days that entered or left the selection since
    * the snapshot, if any did.
    */
   private void fireIfChanged( TreeMap<Long, Date> before ) {
      TreeMap<Long, Date> changed = new TreeMap<>();
      // Days are compared by key only; a date replaced by another on the same day is not a change.
      before.forEach( ( day, date ) -> {
         if( !selected.containsKey( day ) ) {
            changed.put( day, date );
         }
      } );
      selected.forEach( ( day, date ) -> {
         if( !before.containsKey( day ) ) {
            changed.put( day, date );
         }
      } );
      if( !changed.isEmpty() ) {
         // The event spans the earliest and latest changed day; days between them may be
         // unchanged.
         fireDateSelectionChanged( new DateSelectionEvent( this, changed.firstEntry().getValue(),
               changed.lastEntry().getValue() ) );
      }
   }
}
