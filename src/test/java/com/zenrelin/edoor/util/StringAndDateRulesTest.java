/*
 * Pins StringHelper's rules for blank text and its fallbacks for bad numbers and booleans, and
 * checks that DateTimeHelper's current date and date-time come out in the dash-and-colon formats
 * the server uses.
 */
package com.zenrelin.edoor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;

/** The text rules of StringHelper and the formats of DateTimeHelper. */
public class StringAndDateRulesTest {

	@Test
	public void blankFlagsAndNullTextCountAsEmpty() {
		// The app resets its flags to " " and tests them with isEmpty.
		assertTrue(StringHelper.isEmpty(" "));
		assertTrue(StringHelper.isEmpty(null));
		assertTrue(StringHelper.isEmpty("\t\n"));
		// "" + null is the four-letter text "null", which isEmpty must also count as empty.
		assertTrue(StringHelper.isEmpty("" + null));
		assertFalse(StringHelper.isEmpty("yes"));
		// Surrounding blanks do not matter once a non-blank character is present.
		assertTrue(StringHelper.notEmpty(" 0 "));
	}

	@Test
	public void numbersAndBooleansFallBackOnBadText() {
		assertEquals(5, StringHelper.parseInt(" 5 "));
		// parseInt trims the text (see " 5 " above), but any other non-digit gives 0 instead of an
		// exception.
		assertEquals(0, StringHelper.parseInt("5a"));
		assertEquals(0, StringHelper.toInt(null));
		// The value is beyond the int range, so toLong must not go through int.
		assertEquals(1700000000000L, StringHelper.toLong("1700000000000"));
		assertEquals(0L, StringHelper.toLong(" "));
		assertTrue(StringHelper.toBool("TRUE"));
		// toBool ignores case for "true" but does not treat "1" as true.
		assertFalse(StringHelper.toBool("1"));
	}

	@Test
	public void datesUseTheServerFormats() throws Exception {
		String date = DateTimeHelper.getCurrentDate();
		String dateAndTime = DateTimeHelper.getCurrentDateAndTime();
		assertTrue(date.matches("\\d{4}-\\d{2}-\\d{2}"));
		assertTrue(dateAndTime.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		// parse throws ParseException when the text does not fit the pattern, which fails the
		// test.
		new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateAndTime);
		assertEquals(date.substring(0, 4), DateTimeHelper.getCurrentTime("yyyy"));
	}
}
