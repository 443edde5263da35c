package com.quasavik.component.date.swing;

import com.quasavik.component.date.DateSelectionModel;

import java.awt.Color;
import java.awt.Component;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Paints the day number of a date in the month's font and colours: trailing dates in the trailing
 * foreground, selected dates on the selection colours, today with a frame, and dates that cannot
 * be selected in the disabled colour.
 */
public class DefaultDateRenderer extends JLabel implements DateRenderer {

   public DefaultDateRenderer() {
      setHorizontalAlignment( SwingConstants.CENTER );
      setOpaque( true );
   }

   public Component getDateRendererComponent( JMonth month, Date date ) {
      Calendar calendar = month.getCalendar();
      // The day number is read in the month's calendar, so its time zone decides which day is
      // shown.
      calendar.setTime( date );
      setText( String.valueOf( calendar.get( Calendar.DAY_OF_MONTH ) ) );
      setFont( month.getFont() );

      MonthModel monthModel = month.getMonthModel();
      DateSelectionModel selectionModel = month.getDateSelectionModel();
      Color foreground = month.getForeground();
      Color background = month.getMonthBackground();
      if( monthModel.isTrailingNext( date ) || monthModel.isTrailingPrevious( date ) ) {
         // Only the foreground changes here; the checks below can still override it.
         foreground = month.getTrailingForeground();
      }
      // The disabled colour wins over selection, so a selected date that cannot be selected is
      // never painted as selected.
      if( !selectionModel.isDateSelectable( date ) || !month.isEnabled() ) {
         foreground = UIManager.getColor( "Label.disabledForeground" );
      }
      else if( selectionModel.isDateSelected( date ) ) {
         foreground = UIManager.getColor( "List.selectionForeground" );
         background = UIManager.getColor( "List.selectionBackground" );
      }
      setForeground( foreground );
      setBackground( background );
      // The empty border is one pixel, like the line border, so today's text sits where the others
      // do.
      setBorder( monthModel.isToday( date )
            ? BorderFactory.createLineBorder( month.getTitleBackground() )
            : BorderFactory.createEmptyBorder( 1, 1, 1, 1 ) );
      // One label paints every cell, so each property above is set on every call.
      return this;
   }
}
