package com.quasavik.component.date;

import java.text.DateFormat;
import java.util.Date;

/**
 * Turns text into a date.
 */
public interface DateParser {

   /**
    * Parse the string for a valid date.
    *
    * @param text A string potentially representing a date.
    * @param initialDate A <code>Date</code> containing the initial date.
    * @param dateFormat A <code>DateFormat</code>
    * @throws DateParserException If the string cannot be interpreted as a date.
    * @return A <code>Date</code> if the string is valid.
    */
   public Date parse( String text, Date initialDate, DateFormat dateFormat ) throws DateParserException;
}
