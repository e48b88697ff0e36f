/*
 * Writes ints as four little-endian bytes and passes seven-byte time encoding through.
 */
package LorreLix.Factory;

import java.util.Date;

public class AppIntegerFactory {

	/**
	 * 4 字节，小端
	 */
	public static byte[] GetBytes(int v) {
		// For example, 300 gives 2C 01 00 00.
		return new byte[] { (byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24) };
	}

	/**
	 * 7 字节时间，同 AppDateTimeFactory.ToByte_7
	 */
	public static byte[] GetDateByte_7(Date d) {
		return AppDateTimeFactory.ToByte_7(d);
	}
}
