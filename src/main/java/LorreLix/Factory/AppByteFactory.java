/*
 * Little-endian readers, a byte checksum and an uppercase hex formatter for protocol frames.
 */
package LorreLix.Factory;

/**
 * 字节读取，协议为小端序
 */
public class AppByteFactory {

	/**
	 * 从 i 处读取有符号的 16 位整数（小端）
	 */
	public static short ParseByteShort(byte[] b, int i) {
		// Only the low byte is masked; the high byte keeps its sign, so D4 FE reads as -300.
		return (short) ((b[i] & 0xff) | (b[i + 1] << 8));
	}

	/**
	 * 从 i 处读取 32 位整数（小端）
	 */
	public static int ParseByteInteger(byte[] b, int i) {
		return (b[i] & 0xff) | ((b[i + 1] & 0xff) << 8) | ((b[i + 2] & 0xff) << 16) | (b[i + 3] << 24);
	}

	/**
	 * 校验和：各字节按无符号相加
	 */
	public static int GetSumInteger(byte[] b) {
		int sum = 0;
		for (byte v : b)
			sum += v & 0xff;
		return sum;
	}

	/**
	 * 转为大写十六进制字符串，每字节两位，无分隔符
	 */
	public static String ParseByteString(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte v : b)
			sb.append(String.format("%02X", v & 0xff));
		return sb.toString();
	}
}
