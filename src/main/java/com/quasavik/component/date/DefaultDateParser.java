package com.quasavik.component.date;

import java.text.DateFormat;
import java.util.Date;

/**
 * The default date parser - delegates to the given date format.
 */
public class DefaultDateParser implements DateParser {

   public DefaultDateParser() {
   }

   /**
    * The text is read by the given format alone; initialDate is not used.
    */
   public Date parse(String text, Date initialDate, DateFormat dateFormat) throws DateParserException {
      try {
         return dateFormat.parse(text);
      }
      catch( Exception e ) {
         throw new DateParserException( "Cannot produce a date from '" + text + "'" );
      }
   }
}
