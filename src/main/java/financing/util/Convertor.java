package financing.util;

/**
 * 数据转换：记录中的数字、日期、文字和金额
 * 
 * Numbers are big-endian and read back sign-extended. Text takes two bytes a character. Amounts
 * are whole fen (hundredths), shown with two decimals.
 */
public final class Convertor {

	public static void fromShort(short value, byte[] data, int offset) {
		data[offset] = (byte) (value >> 8);
		data[offset + 1] = (byte) value;
	}

	public static void fromInt(int value, byte[] data, int offset) {
		for (int i = 0; i < 4; i++) {
			data[offset + i] = (byte) (value >> (24 - 8 * i));
		}
	}

	public static void fromInt(int value, byte[] data) {
		fromInt(value, data, 0);
	}

	public static void fromDate(FDate date, byte[] data, int offset) {
		fromShort((short) date.getValue(), data, offset);
	}

	public static long toLong(byte[] data, int offset, int length) {
		long value = data[offset];// 首字节带符号
		for (int i = 1; i < length; i++) {
			value = (value << 8) | (data[offset + i] & 0xff);
		}
		return value;
	}

	public static long toLong(byte[] data) {
		return toLong(data, 0, data.length);
	}

	public static byte[] fromString(String text) {
		byte[] data = new byte[2 * text.length()];
		fromString(text, data, 0);
		return data;
	}

	public static void fromString(String text, byte[] data, int offset) {
		for (int i = 0; i < text.length(); i++) {
			fromShort((short) text.charAt(i), data, offset + 2 * i);
		}
	}

	public static String toString(byte[] data) {
		return toString(data, 0, data.length);
	}

	public static String toString(byte[] data, int offset) {
		return toString(data, offset, data.length - offset);
	}

	/**
	 * Reads at most maxBytes from offset, up to the record's end. A record whose first byte is
	 * 0xff is an unused slot and gives null.
	 */
	public static String toString(byte[] data, int offset, int maxBytes) {
		if (data[0] == (byte) 0xff) {
			return null;
		}
		int end = Math.min(data.length, offset + maxBytes);
		StringBuffer sb = new StringBuffer();
		for (int i = offset; i + 1 < end; i += 2) {
			sb.append((char) toLong(data, i, 2));
		}
		return sb.toString();
	}

	/**
	 * 金额转为显示的字符串：123456 显示为 1234.56
	 */
	public static String sumToString(long sum) {
		long abs = Math.abs(sum);
		long fen = abs % 100;
		return (sum < 0 ? "-" : "") + abs / 100 + (fen < 10 ? ".0" : ".") + fen;
	}

	/**
	 * 输入的金额转为以分为单位的数值："12.5" 为 1250
	 */
	public static long stringToSum(String text) {
		String s = text.trim();
		boolean negative = s.startsWith("-");
		if (negative) {
			s = s.substring(1);
		}
		int point = s.indexOf('.');
		String yuan = point < 0 ? s : s.substring(0, point);
		String fen = point < 0 ? "" : s.substring(point + 1);
		fen = (fen + "00").substring(0, 2);
		long sum = (yuan.length() == 0 ? 0 : Long.parseLong(yuan)) * 100 + Long.parseLong(fen);
		return negative ? -sum : sum;
	}
}
