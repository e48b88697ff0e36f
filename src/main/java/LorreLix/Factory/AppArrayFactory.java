/*
 * Joins two byte arrays into a new array and leaves both inputs unchanged.
 */
package LorreLix.Factory;

public class AppArrayFactory {

	/**
	 * 拼接两个数组：先 a 后 b
	 */
	public static byte[] ByteArrayPush(byte[] a, byte[] b) {
		// For example, 3 and 2 bytes give 5.
		byte[] res = new byte[a.length + b.length];
		System.arraycopy(a, 0, res, 0, a.length);
		System.arraycopy(b, 0, res, a.length, b.length);
		return res;
	}
}
