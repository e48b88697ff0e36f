/*
 * Converts hex text to bytes.
 */
package LorreLix.Factory;

public class AppStringFactory {

	/**
	 * 十六进制字符串转字节，ParseByteString 的逆运算
	 */
	public static byte[] ToBytes(String sn) {
		// length/2 rounds down, so an odd last character is ignored; a non-hex pair makes parseInt
		// throw.
		byte[] res = new byte[sn.length() / 2];
		for (int i = 0; i < res.length; i++)
			res[i] = (byte) Integer.parseInt(sn.substring(i * 2, i * 2 + 2), 16);
		return res;
	}
}
