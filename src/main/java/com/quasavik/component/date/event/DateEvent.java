/*
 * Describes either a change to one Calendar field or a change of the whole date, told apart by
 * getType. The constructor fixes the kind: the field-only one reports the field as cleared, the
 * one with old and new values reports a field change, and the Date one sets DATE_CHANGED. Values
 * that do not belong to the chosen kind keep their defaults, such as zero old and new values or a
 * null date. The static name table is used only by toString.
 */
package com.quasavik.component.date.event;

import java.util.Calendar;
import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

public class DateEvent extends EventObject {
   public static final int FIELD_CHANGED = 0;
   public static final int DATE_CHANGED = 1;

   /**
    * Maps Calendar field constants to readable names; a field missing from this table prints as
    * null in toString.
    */
   private static Map FIELD_NAMES = new HashMap();

   static {
      FIELD_NAMES.put( new Integer( Calendar.AM_PM ), "Calendar.AM_PM" );
      FIELD_NAMES.put( new Integer( Calendar.DATE ), "Calendar.DATE" );
      FIELD_NAMES.put( new Integer( Calendar.DAY_OF_WEEK ), "Calendar.DAY_OF_WEEK" );
      FIELD_NAMES.put( new Integer( Calendar.DAY_OF_WEEK_IN_MONTH ), "Calendar.DAY_OF_WEEK_IN_MONTH" );
      FIELD_NAMES.put( new Integer( Calendar.DAY_OF_YEAR ), "Calendar.DAY_OF_YEAR" );
      FIELD_NAMES.put( new Integer( Calendar.ERA ), "Calendar.ERA" );
      FIELD_NAMES.put( new Integer( Calendar.HOUR ), "Calendar.HOUR" );
      FIELD_NAMES.put( new Integer( Calendar.HOUR_OF_DAY ), "Calendar.HOUR_OF_DAY" );
      FIELD_NAMES.put( new Integer( Calendar.MILLISECOND ), "Calendar.MILLISECOND" );
      FIELD_NAMES.put( new Integer( Calendar.MINUTE ), "Calendar.MINUTE" );
      FIELD_NAMES.put( new Integer( Calendar.MONTH ), "Calendar.MONTH" );
      FIELD_NAMES.put( new Integer( Calendar.SECOND ), "Calendar.SECOND" );
      FIELD_NAMES.put( new Integer( Calendar.WEEK_OF_MONTH ), "Calendar.WEEK_OF_MONTH" );
      FIELD_NAMES.put( new Integer( Calendar.WEEK_OF_YEAR ), "Calendar.WEEK_OF_YEAR" );
      FIELD_NAMES.put( new Integer( Calendar.YEAR ), "Calendar.YEAR" );
   }

   private int type = FIELD_CHANGED;
   private Date date;

   private int field;
   /**
    * Starts true; only the constructors that take values or a date set it false.
    */
   private boolean cleared = true;
   private int oldValue;
   private int newValue;

   // A field event without values reports the field as cleared.
   public DateEvent(Object source, int field) {
      super(source);
      this.field = field;
   }

   public DateEvent(Object source, int field, int oldValue, int newValue ) {
      super( source );
      this.field = field;
      this.cleared = false;
      this.oldValue = oldValue;
      this.newValue = newValue;
   }

   public DateEvent( Object source, Date date ) {
      super( source );
      this.type = DATE_CHANGED;
      this.cleared = false;
      this.date = date;
   }

   public int getType() {
      return type;
   }

   public int getField() {
      return field;
   }

   public int getOldValue() {
      return oldValue;
   }

   public int getNewValue() {
      return newValue;
   }

   public Date getDate() {
      return date;
   }

   public boolean isCleared() {
      return this.cleared;
   }

   public String toString() {
      // Field events print the field name and then either Cleared or the new and old values; date
      // events print the date.
      if( type == FIELD_CHANGED ) {
         if( cleared ) {
            return getClass().getName() + "[Field: " + FIELD_NAMES.get( new Integer( field )) + " Cleared] on " + source;
         }
         else {
            return getClass().getName() + "[Field: " + FIELD_NAMES.get( new Integer( field )) + " New: " + newValue + " Old: " + oldValue + "] on " + source;
         }
      }
      else {
         return getClass().getName() + "[" + date + "] on " + source;
      }
   }
}
