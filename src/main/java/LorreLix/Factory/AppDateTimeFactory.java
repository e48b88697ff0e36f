/*
 * Packs a Date into seven bytes and back, using the default time zone. Milliseconds are dropped,
 * so only whole-second times round-trip exactly.
 */
package LorreLix.Factory;

import java.util.Calendar;
import java.util.Date;

/**
 * 7 字节时间：年（2 字节，小端）、月、日、时、分、秒，默认时区
 */
public class AppDateTimeFactory {

	public static byte[] ToByte_7(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		int year = c.get(Calendar.YEAR);
		// Calendar months start at 0, hence the +1; the low byte of the year comes first.
		return new byte[] { (byte) year, (byte) (year >> 8), (byte) (c.get(Calendar.MONTH) + 1),
				(byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE),
				(byte) c.get(Calendar.SECOND) };
	}

	/**
	 * 从 i 处读取 7 字节时间
	 */
	public static Date ToDate_7(byte[] b, int i) {
		Calendar c = Calendar.getInstance();
		// clear() drops the current time that getInstance filled in, including its milliseconds.
		c.clear();
		c.set((b[i] & 0xff) | ((b[i + 1] & 0xff) << 8), (b[i + 2] & 0xff) - 1, b[i + 3] & 0xff, b[i + 4] & 0xff,
				b[i + 5] & 0xff, b[i + 6] & 0xff);
		return c.getTime();
	}
}
