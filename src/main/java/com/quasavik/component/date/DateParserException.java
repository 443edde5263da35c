/*
 * Checked exception that DefaultDateParser throws when text cannot become a date.
 */
package com.quasavik.component.date;

public class DateParserException extends Exception {
   public DateParserException() {
      super();
   }

   public DateParserException(String s) {
      super(s);
   }
}
