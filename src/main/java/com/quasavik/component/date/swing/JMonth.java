/*
 * Holds the state of one month grid: which month and year are shown, the locale-driven day layout,
 * how dates may be selected, and the look, while a look-and-feel delegate from UIManager does the
 * drawing and input. The shown month lives in the month model, so getMonth, setMonth, getYear,
 * setYear and scrollDateToVisible all pass through to that model. Listeners added through
 * addMonthModelListener are also recorded here so setMonthModel can move them to a replacement
 * model. Each appearance and behaviour setter stores its value and fires a property change under
 * the property's name, leaving all reaction to listeners.
 */
package com.quasavik.component.date.swing;

import com.quasavik.component.date.swing.event.MonthModelListener;
import com.quasavik.component.date.swing.plaf.DateUI;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

/**
 * The grid of one month, with day names, week numbers and a title; what it shows comes from its
 * month and week models.
 */
public class JMonth extends JDateComponent {

   private MonthModel monthModel;
   private WeekModel weekModel;
   /**
    * Null until set; the constructor supplies no renderer.
    */
   private DateRenderer dateRenderer;

   /**
    * 0 lays the weeks out as rows, 1 as columns.
    */
   private int datesOrientation;
   /**
    * Week numbers and day names start shown; grid lines, toggle mode and day-of-week and week
    * selection start off. Each boolean setter below fires its property change only when the value
    * differs, as JComponent's boolean firePropertyChange does.
    */
   private boolean weekNumbersVisible = true;
   private boolean weekNamesVisible = true;
   private boolean horizontalLinesVisible;
   private boolean verticalLinesVisible;
   private boolean trailingNextEnabled = true;
   private boolean trailingPreviousEnabled = true;
   private boolean toggleDateSelectionEnabled;
   private boolean dowSelectionAllowed;
   private boolean weekSelectionAllowed;

   /**
    * All colours start null; nothing in this class falls back to a default when they are null.
    */
   private Color gridColor;
   private Color monthBackground;
   private Color titleBackground;
   private Color titleForeground;
   private Color trailingForeground;

   /**
    * The month model listeners added here, kept so that they move to a replaced month model.
    */
   private final EventListenerList monthModelListeners = new EventListenerList();

   /**
    * Both default models are built from the component's locale before updateUI, so they already
    * exist when the delegate is installed.
    */
   public JMonth() {
      monthModel = new DefaultMonthModel( getLocale() );
      weekModel = new DefaultWeekModel( getLocale() );
      updateUI();
   }

   public String getUIClassID() {
      return "MonthUI";
   }

   public DateUI getUI() {
      return (DateUI)ui;
   }

   /**
    * Public entry that accepts only a DateUI and passes it to JComponent's setUI, which uninstalls
    * the old delegate and installs the new one.
    */
   public void setUI( DateUI ui ) {
      super.setUI( ui );
   }

   public void updateUI() {
      setUI( (DateUI)UIManager.getUI( this ) );
   }

   /**
    * The default month and week models follow the new locale.
    */
   public void setLocale( Locale locale ) {
      // Only the default models are told; a custom month or week model keeps its own locale. The
      // models change before super.setLocale, so listeners of the locale property change already
      // see them updated.
      if( monthModel instanceof DefaultMonthModel ) {
         ((DefaultMonthModel)monthModel).setLocale( locale );
      }
      if( weekModel instanceof DefaultWeekModel ) {
         ((DefaultWeekModel)weekModel).setLocale( locale );
      }
      super.setLocale( locale );
   }

   public void setTimeZone( TimeZone timeZone ) {
      // Only the month model takes the zone; the week model is given a zone with each
      // getWeekNumber call instead.
      monthModel.setTimeZone( timeZone );
      super.setTimeZone( timeZone );
   }

   public MonthModel getMonthModel() {
      return monthModel;
   }

   public void setMonthModel( MonthModel monthModel ) {
      MonthModel old = this.monthModel;
      // Only listeners added through addMonthModelListener move; listeners added straight onto the
      // old model stay with it. Inside the loop monthModel is the parameter, which shadows the
      // field until it is assigned below.
      MonthModelListener[] listeners = monthModelListeners.getListeners( MonthModelListener.class );
      for( int i = 0; i < listeners.length; i++ ) {
         old.removeMonthModelListener( listeners[i] );
         monthModel.addMonthModelListener( listeners[i] );
      }
      this.monthModel = monthModel;
      firePropertyChange( "monthModel", old, monthModel );
   }

   public WeekModel getWeekModel() {
      return weekModel;
   }

   public void setWeekModel( WeekModel weekModel ) {
      WeekModel old = this.weekModel;
      this.weekModel = weekModel;
      firePropertyChange( "weekModel", old, weekModel );
   }

   /**
    * Records the listener before adding it to the current model so a later setMonthModel can
    * transfer it.
    */
   public void addMonthModelListener( MonthModelListener listener ) {
      monthModelListeners.add( MonthModelListener.class, listener );
      monthModel.addMonthModelListener( listener );
   }

   /**
    * scrollDateToVisible hands the model Calendar.MONTH values, 0 for January, so month numbers
    * read and written here follow that scheme.
    */
   public int getMonth() {
      return monthModel.getMonth();
   }

   public void setMonth( int month ) {
      monthModel.setMonth( month );
   }

   public int getYear() {
      return monthModel.getYear();
   }

   public void setYear( int year ) {
      monthModel.setYear( year );
   }

   /**
    * Shows the month of the given date; null changes nothing.
    */
   public void scrollDateToVisible( Date date ) {
      if( date != null ) {
         // The date is split into month and year in the component's calendar, so a date in March
         // gives month 2 with its own year, and both reach the model in one call.
         Calendar calendar = getCalendar();
         calendar.setTime( date );
         monthModel.setMonth( calendar.get( Calendar.MONTH ), calendar.get( Calendar.YEAR ) );
      }
   }

   public void addActionListener( ActionListener listener ) {
      listenerList.add( ActionListener.class, listener );
   }

   public void removeActionListener( ActionListener listener ) {
      listenerList.remove( ActionListener.class, listener );
   }

   /**
    * Tells the action listeners that a date was chosen.
    */
   public void fireActionEvent() {
      // The command string is empty, so listeners can tell only the source, not which date was
      // chosen.
      ActionEvent event = new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "" );
      ActionListener[] listeners = listenerList.getListeners( ActionListener.class );
      // Walks the array backwards, so the listener added last hears the event first.
      for( int i = listeners.length - 1; i >= 0; i-- ) {
         listeners[i].actionPerformed( event );
      }
   }

   public DateRenderer getDateRenderer() {
      return dateRenderer;
   }

   public void setDateRenderer( DateRenderer dateRenderer ) {
      DateRenderer old = this.dateRenderer;
      this.dateRenderer = dateRenderer;
      firePropertyChange( "dateRenderer", old, dateRenderer );
   }

   public int getDatesOrientation() {
      return datesOrientation;
   }

   /**
    * Any int is stored and fired as given; nothing here limits it to 0 or 1.
    */
   public void setDatesOrientation( int datesOrientation ) {
      int old = this.datesOrientation;
      this.datesOrientation = datesOrientation;
      firePropertyChange( "datesOrientation", old, datesOrientation );
   }

   public boolean isWeekNumbersVisible() {
      return weekNumbersVisible;
   }

   public void setWeekNumbersVisible( boolean visible ) {
      boolean old = weekNumbersVisible;
      weekNumbersVisible = visible;
      firePropertyChange( "weekNumbersVisible", old, visible );
   }

   public boolean isWeekNamesVisible() {
      return weekNamesVisible;
   }

   public void setWeekNamesVisible( boolean visible ) {
      boolean old = weekNamesVisible;
      weekNamesVisible = visible;
      firePropertyChange( "weekNamesVisible", old, visible );
   }

   public boolean isHorizontalLinesVisible() {
      return horizontalLinesVisible;
   }

   public void setHorizontalLinesVisible( boolean visible ) {
      boolean old = horizontalLinesVisible;
      horizontalLinesVisible = visible;
      firePropertyChange( "horizontalLinesVisible", old, visible );
   }

   public boolean isVerticalLinesVisible() {
      return verticalLinesVisible;
   }

   public void setVerticalLinesVisible( boolean visible ) {
      boolean old = verticalLinesVisible;
      verticalLinesVisible = visible;
      firePropertyChange( "verticalLinesVisible", old, visible );
   }

   public boolean isTrailingNextEnabled() {
      return trailingNextEnabled;
   }

   public void setTrailingNextEnabled( boolean enabled ) {
      boolean old = trailingNextEnabled;
      trailingNextEnabled = enabled;
      firePropertyChange( "trailingNextEnabled", old, enabled );
   }

   public boolean isTrailingPreviousEnabled() {
      return trailingPreviousEnabled;
   }

   public void setTrailingPreviousEnabled( boolean enabled ) {
      boolean old = trailingPreviousEnabled;
      trailingPreviousEnabled = enabled;
      firePropertyChange( "trailingPreviousEnabled", old, enabled );
   }

   public boolean isToggleDateSelectionEnabled() {
      return toggleDateSelectionEnabled;
   }

   /**
    * In toggle mode a plain click flips a date in or out of the selection.
    */
   public void setToggleDateSelectionEnabled( boolean enabled ) {
      boolean old = toggleDateSelectionEnabled;
      toggleDateSelectionEnabled = enabled;
      firePropertyChange( "toggleDateSelectionEnabled", old, enabled );
   }

   public boolean isDowSelectionAllowed() {
      return dowSelectionAllowed;
   }

   public void setDowSelectionAllowed( boolean allowed ) {
      boolean old = dowSelectionAllowed;
      dowSelectionAllowed = allowed;
      firePropertyChange( "dowSelectionAllowed", old, allowed );
   }

   public boolean isWeekSelectionAllowed() {
      return weekSelectionAllowed;
   }

   public void setWeekSelectionAllowed( boolean allowed ) {
      boolean old = weekSelectionAllowed;
      weekSelectionAllowed = allowed;
      firePropertyChange( "weekSelectionAllowed", old, allowed );
   }

   public Color getGridColor() {
      return gridColor;
   }

   /**
    * Colour setters fire even when old and new are both null, since Component's firePropertyChange
    * skips only equal non-null values.
    */
   public void setGridColor( Color color ) {
      Color old = gridColor;
      gridColor = color;
      firePropertyChange( "gridColor", old, color );
   }

   public Color getMonthBackground() {
      return monthBackground;
   }

   public void setMonthBackground( Color color ) {
      Color old = monthBackground;
      monthBackground = color;
      firePropertyChange( "monthBackground", old, color );
   }

   public Color getTitleBackground() {
      return titleBackground;
   }

   public void setTitleBackground( Color color ) {
      Color old = titleBackground;
      titleBackground = color;
      firePropertyChange( "titleBackground", old, color );
   }

   public Color getTitleForeground() {
      return titleForeground;
   }

   public void setTitleForeground( Color color ) {
      Color old = titleForeground;
      titleForeground = color;
      firePropertyChange( "titleForeground", old, color );
   }

   public Color getTrailingForeground() {
      return trailingForeground;
   }

   public void setTrailingForeground( Color color ) {
      Color old = trailingForeground;
      trailingForeground = color;
      firePropertyChange( "trailingForeground", old, color );
   }
}
