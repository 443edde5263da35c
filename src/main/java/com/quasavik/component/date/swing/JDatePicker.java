package com.quasavik.component.date.swing;

import com.quasavik.component.date.swing.event.PopupListener;
import com.quasavik.component.date.swing.plaf.DateUI;

import java.util.Date;

import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * A combo box that shows the selected date as text and opens a month view to choose another.
 */
public class JDatePicker extends JDateEditComponent {

   /**
    * The popup that shows the month view of a picker.
    */
   public interface Popup {
      void addPopupListener( PopupListener listener );
      void removePopupListener( PopupListener listener );
      JMonthView getMonthView();
      boolean isVisible();
      void setVisible( boolean visible );
   }

   /**
    * setPopup fires no property change, so nothing is told when the popup is replaced.
    */
   private Popup popup;
   private int horizontalAlignment = SwingConstants.LEFT;
   /**
    * With the default empty text, a picker with nothing selected shows a blank.
    */
   private String emptySelectionText = "";

   public JDatePicker() {
      updateUI();
   }

   public String getUIClassID() {
      return "DatePickerUI";
   }

   public void updateUI() {
      setUI( (DateUI)UIManager.getUI( this ) );
   }

   public Popup getPopup() {
      return popup;
   }

   public void setPopup( Popup popup ) {
      this.popup = popup;
   }

   /**
    * The selected date in the picker's format, or the empty selection text when there is none.
    */
   public String getSelectedDateAsText() {
      Date date = getSelectedDate();
      // getDateFormat may build a new default format on each call, so the text follows the current
      // locale and time zone.
      return date == null ? emptySelectionText : getDateFormat().format( date );
   }

   public int getHorizontalAlignment() {
      return horizontalAlignment;
   }

   public void setHorizontalAlignment( int alignment ) {
      int old = horizontalAlignment;
      horizontalAlignment = alignment;
      // Stored as given; nothing checks that it is a SwingConstants alignment.
      firePropertyChange( "horizontalAlignment", old, alignment );
   }

   public String getEmptySelectionText() {
      return emptySelectionText;
   }

   public void setEmptySelectionText( String text ) {
      String old = emptySelectionText;
      emptySelectionText = text;
      firePropertyChange( "emptySelectionText", old, text );
   }
}
