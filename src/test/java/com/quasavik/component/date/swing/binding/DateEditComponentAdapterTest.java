/*
 * Checks on the event thread that DateEditComponentAdapter.bind keeps a JDatePicker and a
 * ValueHolder in step both ways, and that the binding keeps working after the picker's selection
 * model is swapped for a new one.
 */
package com.quasavik.component.date.swing.binding;

import static org.junit.Assert.assertEquals;

import com.jgoodies.binding.value.ValueHolder;
import com.quasavik.component.date.DefaultDateSelectionModel;
import com.quasavik.component.date.swing.JDatePicker;

import java.util.Date;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class DateEditComponentAdapterTest {

   @Test
   public void pickerAndValueModelFollowEachOther() throws Exception {
      SwingUtilities.invokeAndWait( () -> {
         Date first = new Date( 1700000000000L );
         ValueHolder holder = new ValueHolder( first );
         JDatePicker picker = new JDatePicker();
         // Binding copies the holder's current value into the picker at once.
         DateEditComponentAdapter.bind( picker, holder );
         assertEquals( first, picker.getSelectedDate() );

         Date second = new Date( 1710000000000L );
         holder.setValue( second );
         assertEquals( second, picker.getSelectedDate() );

         Date third = new Date( 1720000000000L );
         picker.getDateSelectionModel().setDateSelectionIterval( third, third );
         assertEquals( third, holder.getValue() );

         Date fourth = new Date( 1730000000000L );
         DefaultDateSelectionModel replaced = new DefaultDateSelectionModel();
         replaced.setDateSelectionIterval( fourth, fourth );
         // The binding has to follow the new selection model. Installing a model that already
         // holds a date publishes that date to the holder.
         picker.setDateSelectionModel( replaced );
         assertEquals( fourth, holder.getValue() );
      } );
   }
}
