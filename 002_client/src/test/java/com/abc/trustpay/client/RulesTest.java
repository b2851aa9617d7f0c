/*
 * Pins the behaviour of DoubleUtil and DataVerifier on edge cases of amounts, dates, times,
 * identity numbers and digit strings. It also captures what their main methods print through
 * printed.
 */
package com.abc.trustpay.client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class RulesTest {

	/** What a main prints. */
	static String printed(Runnable aMain) throws Exception {
		PrintStream tOut = System.out;
		ByteArrayOutputStream tPrinted = new ByteArrayOutputStream();
		System.setOut(new PrintStream(tPrinted, true, "UTF-8"));
		try {
			aMain.run();
		} finally {
			System.setOut(tOut);
		}
		return tPrinted.toString("UTF-8");
	}

	@Test
	void doublesCompareAndFormatToTwoDecimals() throws Exception {
		// 1.004 and 1.001 count as equal, while 1.0 and 1.01 do not.
		assertTrue(DoubleUtil.equal(1.004, 1.001));
		assertFalse(DoubleUtil.equal(1.0, 1.01));
		// 0.125 is exact in binary, so getting 0.12 shows that a tie at the third decimal is not
		// rounded up.
		assertEquals("0.12", DoubleUtil.getFormatDoubletoString(0.125));
		assertEquals("1234.57", DoubleUtil.getFormatBigDecimal(new BigDecimal("1234.5678")));
		assertEquals("true\n123.45\n123.46\n", printed(() -> {
			// The call is wrapped because Runnable cannot throw a checked exception.
			try {
				DoubleUtil.main(new String[0]);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}));
	}

	@Test
	void amountsOfThisPart() throws Exception {
		assertTrue(DataVerifier.isValidAmount(0.05, 2));
		assertTrue(DataVerifier.isValidAmount(5, 2));
		assertFalse(DataVerifier.isValidAmount(0.005, 2));
		// 0.005 has three decimals and fails, but 1.0E7 has none and passes.
		assertTrue(DataVerifier.isValidAmount(1.0E7, 2));
		// A leading 00 is refused even though the value itself is 0.5.
		assertFalse(DataVerifier.isValidDoubleAmount("00.5", 2));
		assertEquals("Testing Completed!\n", printed(() -> DataVerifier.main(new String[0])));
	}

	@Test
	void datesIdentitiesAndNumbersOfThisPart() {
		assertFalse(DataVerifier.isValidDate("2023/02/31"));
		assertFalse(DataVerifier.isValidTime("23:59:60"));
		assertFalse(DataVerifier.isValidDate8("20230229"));
		assertTrue(DataVerifier.isValidCertificate("P", ""));
		assertFalse(DataVerifier.isValidCertificate("I", "12345678901234567"));
		assertFalse(DataVerifier.isValidBankCardNo("6228-4800"));
		// An empty string counts as a number here but not as valid.
		assertTrue(DataVerifier.isNum(""));
		assertFalse(DataVerifier.isValid(""));
	}
}
