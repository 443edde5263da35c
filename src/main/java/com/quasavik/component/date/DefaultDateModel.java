package com.quasavik.component.date;

import com.quasavik.component.date.event.DateEvent;
import com.quasavik.component.date.event.DateListener;

import java.util.Calendar;
import java.util.Date;

import javax.swing.event.EventListenerList;

/**
 * Date model that holds one date, null when there is none; the allowed field bounds are those of
 * the calendar at the given date.
 */
public class DefaultDateModel implements DateModel {
   private final EventListenerList listenerList = new EventListenerList();
   private Date date;

   public Date getDate() {
      return date;
   }

   /**
    * Fires dateChanged only when the new date differs from the held one.
    */
   public void setDate( Date date ) {
      // Two nulls, or two equal instants, count as no change and fire nothing.
      if( date == null ? this.date == null : date.equals( this.date ) ) {
         return;
      }
      this.date = date;
      DateEvent event = new DateEvent( this, date );
      DateListener[] listeners = listenerList.getListeners( DateListener.class );
      // Listeners are called from the last added to the first.
      for( int i = listeners.length - 1; i >= 0; i-- ) {
         listeners[i].dateChanged( event );
      }
   }

   public int getMinimumAllowed( int field, Date date ) {
      return calendarAt( date ).getActualMinimum( field );
   }

   public int getMaximumAllowed( int field, Date date ) {
      return calendarAt( date ).getActualMaximum( field );
   }

   private static Calendar calendarAt( Date date ) {
      // Uses the default zone and locale; the bounds follow the month of date, so DAY_OF_MONTH
      // tops out at 29 in a leap-year February.
      Calendar calendar = Calendar.getInstance();
      calendar.setTime( date );
      return calendar;
   }

   public void addDateListener( DateListener listener ) {
      listenerList.add( DateListener.class, listener );
   }

   public void removeDateListener( DateListener listener ) {
      listenerList.remove( DateListener.class, listener );
   }
}
