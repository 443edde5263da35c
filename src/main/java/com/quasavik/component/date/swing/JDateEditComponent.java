package com.quasavik.component.date.swing;

import com.quasavik.component.date.DateModel;
import com.quasavik.component.date.DateParser;
import com.quasavik.component.date.DateSelectionModel;
import com.quasavik.component.date.DefaultDateModel;
import com.quasavik.component.date.DefaultDateParser;
import com.quasavik.component.date.event.DateAdapter;
import com.quasavik.component.date.event.DateEvent;
import com.quasavik.component.date.event.DateListener;
import com.quasavik.component.date.event.DateSelectionAdapter;
import com.quasavik.component.date.event.DateSelectionEvent;

import java.text.DateFormat;
import java.util.Date;

/**
 * A date component whose single date can be edited as text. Its date model and its selection are
 * kept in step both ways.
 */
public abstract class JDateEditComponent extends JDateComponent {

   /**
    * Client property under which the delegate's editor puts the Runnable that applies typed text.
    */
   public static final String COMMIT_EDIT_KEY = "JDateEditComponent.commitEdit";

   /**
    * Assigned by the constructor before any selection change can reach the selection listener,
    * which uses it unchecked.
    */
   private DateModel dateModel;
   private DateFormat dateFormat;
   private DateParser dateParser = new DefaultDateParser();
   private boolean editable;

   private final DateListener dateListener = new DateAdapter() {
      public void dateChanged( DateEvent e ) {
         showDate( e.getDate() );
      }
   };

   public JDateEditComponent() {
      // The component holds one date, so the selection is limited to one.
      getDateSelectionModel().setSelectionMode( DateSelectionModel.SelectionMode.SINGLE );
      addDateSelectionListener( new DateSelectionAdapter() {
         public void dateSelectionChanged( DateSelectionEvent e ) {
            // Selection and date model feed each other; for a non-null date the loop stops in
            // showDate, which skips a date equal to the one already selected.
            dateModel.setDate( getSelectedDate() );
         }
      } );
      setDateModel( new DefaultDateModel() );
   }

   /**
    * Makes the selection show the given date, or nothing for null.
    */
   private void showDate( Date date ) {
      if( date == null ) {
         getDateSelectionModel().removeAllDates();
      }
      else if( !date.equals( getSelectedDate() ) ) {
         getDateSelectionModel().setDateSelectionIterval( date, date );
      }
   }

   /**
    * The date model takes the new model's selected date, or null when it has none.
    */
   public void setDateSelectionModel( DateSelectionModel model ) {
      super.setDateSelectionModel( model );
      // The new model's selection wins over the date model's current date.
      dateModel.setDate( getSelectedDate() );
   }

   public DateModel getDateModel() {
      return dateModel;
   }

   /**
    * The component follows the new model's date at once.
    */
   public void setDateModel( DateModel model ) {
      // The model must not be null. The old model stops notifying this component before the new
      // one starts.
      DateModel old = dateModel;
      if( old != null ) {
         old.removeDateListener( dateListener );
      }
      dateModel = model;
      model.addDateListener( dateListener );
      showDate( model.getDate() );
      firePropertyChange( "dateModel", old, model );
   }

   /**
    * Without a format of its own, the component uses the medium date format of its locale.
    */
   public DateFormat getDateFormat() {
      if( dateFormat != null ) {
         return dateFormat;
      }
      // A fresh format on each call, so it follows the current locale and time zone, and changes a
      // caller makes to it do not stick. Setting null returns to this default.
      DateFormat format = DateFormat.getDateInstance( DateFormat.MEDIUM, getLocale() );
      format.setTimeZone( getTimeZone() );
      return format;
   }

   public void setDateFormat( DateFormat dateFormat ) {
      DateFormat old = this.dateFormat;
      this.dateFormat = dateFormat;
      firePropertyChange( "dateFormat", old, dateFormat );
   }

   public DateParser getDateParser() {
      return dateParser;
   }

   public void setDateParser( DateParser dateParser ) {
      DateParser old = this.dateParser;
      this.dateParser = dateParser;
      firePropertyChange( "dateParser", old, dateParser );
   }

   public boolean isEditable() {
      return editable;
   }

   public void setEditable( boolean editable ) {
      boolean old = this.editable;
      this.editable = editable;
      firePropertyChange( "editable", old, editable );
   }

   /**
    * Applies the text typed into the editor since it last showed the date.
    */
   public void commitEdit() {
      Object commit = getClientProperty( COMMIT_EDIT_KEY );
      // Does nothing while no Runnable is stored under the key.
      if( commit instanceof Runnable ) {
         ((Runnable)commit).run();
      }
   }
}
