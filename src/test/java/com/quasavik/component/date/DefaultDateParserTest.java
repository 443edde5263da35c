/*
 * Checks that DefaultDateParser, given no current date, returns what the format itself parses, and
 * throws DateParserException for text the format cannot read.
 */
package com.quasavik.component.date;

import static org.junit.Assert.assertEquals;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.junit.Test;

public class DefaultDateParserTest {
   private final DateFormat format = new SimpleDateFormat( "yyyy-MM-dd" );

   @Test
   public void parsesTextThroughTheFormat() throws Exception {
      // The expected value comes from the same format, so the test holds in any default time zone.
      assertEquals( format.parse( "2024-03-15" ), new DefaultDateParser().parse( "2024-03-15", null, format ) );
   }

   @Test( expected = DateParserException.class )
   public void refusesTextTheFormatCannotRead() throws Exception {
      new DefaultDateParser().parse( "15th of March", null, format );
   }
}
