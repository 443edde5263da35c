/*
 * Checks that DefaultDateModel fires dateChanged only when the date really changes, so that
 * repeating an equal date or a second null adds no event.
 */
package com.quasavik.component.date;

import static org.junit.Assert.assertEquals;

import com.quasavik.component.date.event.DateAdapter;
import com.quasavik.component.date.event.DateEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class DefaultDateModelTest {

   @Test
   public void tellsEachChangeOfDateOnce() {
      DefaultDateModel model = new DefaultDateModel();
      final List<DateEvent> events = new ArrayList<>();
      model.addDateListener( new DateAdapter() {
         public void dateChanged( DateEvent e ) {
            events.add( e );
         }
      } );
      Date date = new Date( 1700000000000L );
      model.setDate( date );
      // A new Date object with the same time counts as no change, so the model compares dates by
      // value, not by identity.
      model.setDate( new Date( date.getTime() ) );
      model.setDate( null );
      model.setDate( null );

      // Four calls give two events: one for the first date and one for the move to null.
      assertEquals( 2, events.size() );
      assertEquals( DateEvent.DATE_CHANGED, events.get( 0 ).getType() );
      assertEquals( date, events.get( 0 ).getDate() );
      assertEquals( null, events.get( 1 ).getDate() );
   }
}
