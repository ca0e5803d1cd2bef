/*
 * Holds a date as year, month and day and converts it to and from the packed two-byte value stored
 * in records, counted from BASE_YEAR, and to and from java.util.Date. It can step one day forward
 * and format itself as text. The setters change an instance in place, while nextDate returns a new
 * object and leaves this one as it was.
 */
package financing.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期：以两个字节保存在记录中
 * 
 * The packed value holds the day in bits 0-4, the month in bits 5-8 and the year, counted from
 * BASE_YEAR, above them. So value/32 is the same for one month, value/512 for one year, and 0
 * means no date.
 */
public final class FDate {
	private static final int BASE_YEAR = 2000;
	private short year;
	private byte month;
	private byte day;

	public FDate(int year, int month, int day) {
		this.year = (short) year;
		this.month = (byte) month;
		this.day = (byte) day;
	}

	public FDate(short value) {
		// Unpacks a stored value. For 12381, 12381>>9 is 24, so the year is 2024; (12381>>5)&0x0f
		// is 2 and 12381&0x1f is 29, giving 2024-02-29.
		this((value >> 9) + BASE_YEAR, (value >> 5) & 0x0f, value & 0x1f);
	}

	public FDate(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		year = (short) c.get(Calendar.YEAR);
		month = (byte) (c.get(Calendar.MONTH) + 1);
		day = (byte) c.get(Calendar.DAY_OF_MONTH);
	}

	public int getValue() {
		return (short) (((year - BASE_YEAR) << 9) | (month << 5) | day);
	}

	/**
	 * 下一天：跨月、跨年并考虑闰年
	 */
	public FDate nextDate() {
		int last = 31;
		if (month == 4 || month == 6 || month == 9 || month == 11) {
			last = 30;
		} else if (month == 2) {
			// Gregorian leap rule: 2000 and 2024 give February 29 days, while 1900 and 2023 give
			// 28.
			last = (year % 400 == 0 || year % 4 == 0 && year % 100 != 0) ? 29 : 28;
		}
		if (day < last) {
			return new FDate(year, month, day + 1);
		}
		if (month < 12) {
			return new FDate(year, month + 1, 1);
		}
		return new FDate(year + 1, 1, 1);
	}

	public Date getDate() {
		Calendar c = Calendar.getInstance();
		// Calendar months start at 0, so March is passed as 2. The hour, minute and second keep
		// whatever Calendar.getInstance held.
		c.set(year, month - 1, day);
		return c.getTime();
	}

	public String toString() {
		return toYYMMString() + "-" + twoDigits(day);
	}

	public String toShortString() {
		return twoDigits(month) + "-" + twoDigits(day);
	}

	public String toYYMMString() {
		return year + "-" + twoDigits(month);
	}

	private static String twoDigits(int n) {
		return n < 10 ? "0" + n : "" + n;
	}

	public short getYear() {
		return year;
	}

	public byte getMonth() {
		return month;
	}

	public byte getDay() {
		return day;
	}

	public void setYear(short year) {
		this.year = year;
	}

	public void setMonth(byte month) {
		this.month = month;
	}

	public void setDay(byte day) {
		this.day = day;
	}
}
