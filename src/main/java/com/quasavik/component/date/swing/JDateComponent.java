package com.quasavik.component.date.swing;

import com.quasavik.component.date.DateSelectionModel;
import com.quasavik.component.date.DefaultDateSelectionModel;
import com.quasavik.component.date.event.DateSelectionListener;

import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

/**
 * Base of the date components: a date selection model, a time zone and one calendar shared by the
 * component and its delegate.
 */
public abstract class JDateComponent extends JComponent {

   static {
      // Registered when this class loads, before any subclass constructor calls updateUI, because
      // UIManager.getUI finds the delegate by the class name stored under getUIClassID().
      UIManager.put( "MonthUI", "com.quasavik.component.date.swing.plaf.basic.DefaultMonthUI" );
      UIManager.put( "MonthViewUI", "com.quasavik.component.date.swing.plaf.basic.DefaultMonthViewUI" );
      UIManager.put( "DatePickerUI", "com.quasavik.component.date.swing.plaf.basic.BasicDatePickerUI" );
      UIManager.put( "DateFieldUI", "com.quasavik.component.date.swing.plaf.basic.BasicDateFieldUI" );
   }

   private DateSelectionModel dateSelectionModel = new DefaultDateSelectionModel();
   private TimeZone timeZone = TimeZone.getDefault();
   private Calendar calendar;
   /**
    * The selection listeners, kept here so that they move to a replaced selection model.
    */
   private final EventListenerList selectionListeners = new EventListenerList();

   public DateSelectionModel getDateSelectionModel() {
      return dateSelectionModel;
   }

   /**
    * The model must not be null. Only listeners added through this component move to the new
    * model; ones added on the old model directly stay there. The new model gets the component's
    * time zone before the property change fires.
    */
   public void setDateSelectionModel( DateSelectionModel model ) {
      DateSelectionModel old = dateSelectionModel;
      DateSelectionListener[] listeners = selectionListeners.getListeners( DateSelectionListener.class );
      for( int i = 0; i < listeners.length; i++ ) {
         old.removeDateSelectionListener( listeners[i] );
         model.addDateSelectionListener( listeners[i] );
      }
      dateSelectionModel = model;
      model.setTimeZone( timeZone );
      firePropertyChange( "dateSelectionModel", old, model );
   }

   public void addDateSelectionListener( DateSelectionListener listener ) {
      selectionListeners.add( DateSelectionListener.class, listener );
      dateSelectionModel.addDateSelectionListener( listener );
   }

   public void removeDateSelectionListener( DateSelectionListener listener ) {
      selectionListeners.remove( DateSelectionListener.class, listener );
      dateSelectionModel.removeDateSelectionListener( listener );
   }

   public TimeZone getTimeZone() {
      return timeZone;
   }

   public void setTimeZone( TimeZone timeZone ) {
      TimeZone old = this.timeZone;
      // Assigned before getCalendar so a calendar created lazily here already uses the new zone.
      this.timeZone = timeZone;
      getCalendar().setTimeZone( timeZone );
      dateSelectionModel.setTimeZone( timeZone );
      firePropertyChange( "timeZone", old, timeZone );
   }

   public void setLocale( Locale locale ) {
      // Dropped so the next getCalendar builds one for the new locale; the time zone lives in its
      // own field and survives.
      calendar = null;
      super.setLocale( locale );
   }

   /**
    * The one calendar of this component, in its time zone and locale; callers set it before each
    * use.
    */
   public Calendar getCalendar() {
      if( calendar == null ) {
         calendar = Calendar.getInstance( timeZone, getLocale() );
      }
      return calendar;
   }

   /**
    * The first selected date, or null when nothing is selected.
    */
   public Date getSelectedDate() {
      Date[] dates = dateSelectionModel.getSelectedDates();
      return dates.length == 0 ? null : dates[0];
   }

   public DateSelectionModel.SelectionMode getSelectionMode() {
      return dateSelectionModel.getSelectionMode();
   }

   /**
    * The month's calendar set to the first day of the month it shows.
    */
   private static Calendar firstShownDay( JMonth month ) {
      // This is the month's shared calendar. clear() drops the time of day, so month 1 of year y
      // gives the first of February at midnight in the component's zone. Callers must finish with
      // it before anything else sets it.
      Calendar calendar = month.getCalendar();
      calendar.clear();
      calendar.set( month.getYear(), month.getMonth(), 1 );
      return calendar;
   }

   /**
    * Selects the given date alone and shows its month, unless the model refuses the date.
    */
   private static void select( JMonth month, Date date ) {
      month.getDateSelectionModel().setDateSelectionIterval( date, date );
      if( month.getDateSelectionModel().isDateSelected( date ) ) {
         month.scrollDateToVisible( date );
      }
   }

   /**
    * Moves the selection of the month that fires it one step of a calendar field; with nothing
    * selected it selects the first day of the shown month.
    */
   public static class RollDateAction extends AbstractAction {
      private final int calendarField;
      private final boolean forward;

      public RollDateAction( int calendarField, boolean forward ) {
         this.calendarField = calendarField;
         this.forward = forward;
      }

      public void actionPerformed( ActionEvent e ) {
         // The source must be a JMonth; any other source throws ClassCastException.
         JMonth month = (JMonth)e.getSource();
         // The lead date counts only while it is still selected; otherwise the first selected date
         // is used.
         Date date = month.getDateSelectionModel().getLeadSelectionDate();
         if( date == null || !month.getDateSelectionModel().isDateSelected( date ) ) {
            date = month.getSelectedDate();
         }
         // Only the empty case keeps this first-of-month value; when a date exists, setTime
         // replaces it.
         Calendar calendar = firstShownDay( month );
         if( date != null ) {
            calendar.setTime( date );
            // add carries into larger fields: one DATE forward from 31 January gives 1 February,
            // and select then scrolls to that month. The old date's time of day is kept.
            calendar.add( calendarField, forward ? 1 : -1 );
         }
         select( month, calendar.getTime() );
      }
   }

   /**
    * Selects the first day of the month shown by the month that fires it.
    */
   public static class SelectFirstDayAction extends AbstractAction {
      public void actionPerformed( ActionEvent e ) {
         JMonth month = (JMonth)e.getSource();
         select( month, firstShownDay( month ).getTime() );
      }
   }

   /**
    * Selects the last day of the month shown by the month that fires it.
    */
   public static class SelectLastDayAction extends AbstractAction {
      public void actionPerformed( ActionEvent e ) {
         JMonth month = (JMonth)e.getSource();
         Calendar calendar = firstShownDay( month );
         // getActualMaximum follows the shown month and year, so February gives 28 or 29.
         calendar.set( Calendar.DATE, calendar.getActualMaximum( Calendar.DATE ) );
         select( month, calendar.getTime() );
      }
   }

   /**
    * Clears the selection of the month that fires it.
    */
   public static class SelectNoneAction extends AbstractAction {
      public void actionPerformed( ActionEvent e ) {
         ((JMonth)e.getSource()).getDateSelectionModel().removeAllDates();
      }
   }
}
