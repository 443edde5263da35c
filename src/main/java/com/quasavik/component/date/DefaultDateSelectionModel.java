package com.quasavik.component.date;

import com.quasavik.component.date.event.DateSelectionEvent;

import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

/**
 * Adds a set of disabled dates, kept sorted by a TreeSet, on top of the inherited selection model.
 */
public class DefaultDateSelectionModel extends AbstractDateSelectionModel {
   private Set disabledDates = new TreeSet();

   public boolean isDisabled(Date date) {
      if (disabledDates == null) {
         return false;
      }
      else {
         return disabledDates.contains(date);
      }
   }

   /**
    * The date leaves the selection before it is disabled, so no disabled date stays selected
    * unless it is the only one and an empty selection is not allowed; nothing fires if it was
    * already disabled.
    */
   public void addDisabled( Date date ) {
      if( !disabledDates.contains( date ) ) {
         removeDateSelectionInterval( date, date );
         disabledDates.add( date );
         fireDisabledDatesChanged( new DateSelectionEvent( this, date, date ) );
      }
   }

   /**
    * Fires only when the date was actually disabled.
    */
   public void removeDisabled( Date date ) {
      if( disabledDates.contains( date ) ) {
         disabledDates.remove( date );
         fireDisabledDatesChanged( new DateSelectionEvent( this, date, date ) );
      }
   }

   public void removeAllDisabled() {
      disabledDates.clear();
      // Null first and last dates mean the change may cover any date.
      fireDisabledDatesChanged( new DateSelectionEvent( this, null, null ) );
   }
}
