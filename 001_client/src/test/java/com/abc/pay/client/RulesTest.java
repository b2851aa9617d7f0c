/*
 * Checks the DataVerifier rules and HiCalendar formats with accepted and rejected examples. Most
 * cases sit just inside or just outside each rule.
 */
package com.abc.pay.client;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RulesTest {

	@Test
	void datesAndTimes() {
		// Feb 31 is rejected as a date that does not exist, and "-" is rejected because only "/"
		// is accepted as separator.
		assertFalse(DataVerifier.isValidDate("2024/02/31"));
		assertFalse(DataVerifier.isValidDate("2024-02-01"));
		assertFalse(DataVerifier.isValidDate("2024/13/01"));
		assertTrue(DataVerifier.isValidTime("23:59:59"));
		// Hours run from 00 to 23, so 24:00:00 is rejected.
		assertFalse(DataVerifier.isValidTime("24:00:00"));
		// 2000 is a leap year because it divides by 400; 1900 divides by 100 but not 400, so Feb
		// 29 is rejected.
		assertTrue(DataVerifier.isValidDate8("20000229"));
		assertFalse(DataVerifier.isValidDate8("19000229"));
		assertFalse(DataVerifier.isValidDate8("20240431"));
		assertTrue(DataVerifier.isValidDateTime("2024-01-05 09:03:07"));
		assertFalse(DataVerifier.isValidDateTime("2024-01-05 09:60:07"));
	}

	@Test
	void amounts() {
		// No more than 2 decimals: 12 and 12.34 pass, 12.345 fails.
		assertTrue(DataVerifier.isValidAmount(new BigDecimal("12.34"), 2));
		assertTrue(DataVerifier.isValidAmount(new BigDecimal("12"), 2));
		assertFalse(DataVerifier.isValidAmount(new BigDecimal("12.345"), 2));
		// A negative scale limit always fails.
		assertFalse(DataVerifier.isValidAmount(new BigDecimal("1"), -1));
		assertTrue(DataVerifier.isValidDoubleAmount("0.5", 2));
		// A leading zero before other digits, more than 2 decimals and a minus sign are each
		// rejected.
		assertFalse(DataVerifier.isValidDoubleAmount("05", 2));
		assertFalse(DataVerifier.isValidDoubleAmount("1.234", 2));
		assertFalse(DataVerifier.isValidDoubleAmount("-1", 2));
	}

	@Test
	void stringsNumbersAndIdentities() {
		assertFalse(DataVerifier.isValidString(null));
		assertFalse(DataVerifier.isValidString("abcd", 3));
		// For type I, 15 digits pass and 4 fail; type P accepts 4; a two-letter type fails.
		assertTrue(DataVerifier.isValidCertificate("I", "123456789012345"));
		assertFalse(DataVerifier.isValidCertificate("I", "1234"));
		assertTrue(DataVerifier.isValidCertificate("P", "1234"));
		assertFalse(DataVerifier.isValidCertificate("IP", "123456789012345"));
		assertTrue(DataVerifier.isValidBankCardNo("6228480000000000000"));
		assertFalse(DataVerifier.isValidBankCardNo("62284800000000000000X"));
		assertFalse(DataVerifier.isValidNum("123", 2));
		// An empty string counts as a number but not as a valid value.
		assertTrue(DataVerifier.isNum(""));
		assertFalse(DataVerifier.isValid(""));
		assertTrue(DataVerifier.isValidAccount("123abcXY"));
		assertFalse(DataVerifier.isValidAccount("a1"));
		LinkedHashMap<String, String> tFilled = new LinkedHashMap<>(Map.of("a", "1"));
		LinkedHashMap<String, String> tGap = new LinkedHashMap<>(Map.of("b", ""));
		LinkedHashMap<String, LinkedHashMap<String, String>> tRows = new LinkedHashMap<>();
		tRows.put("1", tFilled);
		tRows.put("2", tGap);
		// Returns the first key, across all rows, whose value is empty.
		assertEquals("b", DataVerifier.CheckKeyValues(tRows, null));
	}

	@Test
	void calendarFormats() {
		// The month argument starts at 0, so 0 is January.
		HiCalendar tDate = new HiCalendar(2024, 0, 5, 9, 3, 7);
		assertEquals("2024/01/05-09:03:07", tDate.toString("%Y/%m/%d-%H:%M:%S"));
		// %j is the day of the year, padded to three digits; an unknown code such as %q is kept as
		// the letter.
		assertEquals("Fri Jan 24 05 q", tDate.toString("%a %b %y %j %q"));
		// The L-prefixed codes give localized weekday, month and year forms; here the year shows
		// as 113 for 2024.
		assertEquals("星期五 一月 113年", tDate.toString("%LA %LB %LY"));
		// %c gives MM/dd/yy HH:mm:ss, and %p gives AM for 9 o'clock.
		assertEquals("01/05/24 09:03:07 AM", tDate.toString("%c %p"));
	}
}
