/*
 * Checks the encodings that records are built from: amounts held as whole fen, big-endian signed
 * numbers, dates packed into one value, and text at two bytes a character.
 */
package financing.util;

import static org.junit.Assert.*;

import org.junit.Test;

/** The rules that every record store rests on: amounts, numbers, packed dates and text. */
public class RecordFormatTest {
	@Test
	public void amountsAreWholeFenBothWays() {
		// Any fractional part counts as tenths and hundredths, so "12.5" gives 1250; sumToString
		// always writes two decimals and keeps the sign.
		assertEquals(1200, Convertor.stringToSum("12"));
		assertEquals(1250, Convertor.stringToSum("12.5"));
		assertEquals(1234, Convertor.stringToSum("12.34"));
		assertEquals(-6000, Convertor.stringToSum("-60"));
		assertEquals("1234.56", Convertor.sumToString(123456));
		assertEquals("-0.05", Convertor.sumToString(-5));
		assertEquals("0.00", Convertor.sumToString(0));
	}

	@Test
	public void numbersAreBigEndianAndReadBackWithTheirSign() {
		// The int fills bytes 3 to 6 and the short bytes 7 to 8. The short 300 is 0x012C, so a
		// high byte of 0x01 at 7 shows big-endian order. toLong sign-extends, giving -123456 back.
		byte[] record = new byte[9];
		Convertor.fromInt(-123456, record, 3);
		Convertor.fromShort((short) 300, record, 7);
		assertEquals(-123456, Convertor.toLong(record, 3, 4));
		assertEquals(300, Convertor.toLong(record, 7, 2));
		assertEquals(0x01, record[7]);
		Convertor.fromInt(171, record);
		assertEquals(171, Convertor.toLong(record, 0, 4));
	}

	@Test
	public void packedDatesKeepMonthsAndYearsApart() {
		// Within a year, dividing the value by 32 separates the months and dividing by 512
		// separates the years, and packed values rise with the date.
		FDate endOfMonth = new FDate(2026, 1, 31);
		FDate next = endOfMonth.nextDate();
		assertEquals("2026-02-01", next.toString());
		assertNotEquals(endOfMonth.getValue() / 32, next.getValue() / 32);
		assertEquals(endOfMonth.getValue() / 512, next.getValue() / 512);
		assertTrue(next.getValue() > endOfMonth.getValue());

		FDate endOfYear = new FDate(2026, 12, 31);
		assertEquals("2027-01-01", endOfYear.nextDate().toString());
		assertNotEquals(endOfYear.getValue() / 512, endOfYear.nextDate().getValue() / 512);
		// 2024 is a leap year but 2100 is not, because century years need to divide by 400.
		assertEquals("2024-02-29", new FDate(2024, 2, 28).nextDate().toString());
		assertEquals("2100-03-01", new FDate(2100, 2, 28).nextDate().toString());

		// A date stored as a short rebuilds to the same value, and 0 stays 0.
		short stored = (short) endOfYear.getValue();
		assertEquals(stored, new FDate(stored).getValue());
		assertEquals("12-31", new FDate(stored).toShortString());
		assertEquals("2026-12", new FDate(stored).toYYMMString());
		assertEquals(0, new FDate((short) 0).getValue());
	}

	@Test
	public void textTakesTwoBytesACharacterAndAnUnusedSlotHasNone() {
		// Each character takes two bytes. A length of 2 yields one character, and a length of 40
		// stops at the record's end.
		byte[] record = new byte[12 + 4];
		Convertor.fromString("工资", record, 12);
		assertEquals(4, Convertor.fromString("工资").length);
		assertEquals("工资", Convertor.toString(record, 12));
		assertEquals("工", Convertor.toString(record, 12, 2));
		assertEquals("工资", Convertor.toString(record, 12, 40));

		// A first byte of 0xff marks an unused slot, and toString returns null for it.
		byte[] unused = new byte[8];
		unused[0] = (byte) 0xff;
		assertNull(Convertor.toString(unused));
	}
}
