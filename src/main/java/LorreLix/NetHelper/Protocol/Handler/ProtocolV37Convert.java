/*
 * Packs a file-upload record into a fixed 24-byte body. The parse side returns null.
 */
package LorreLix.NetHelper.Protocol.Handler;

import LorreLix.Factory.AppIntegerFactory;
import LorreLix.Factory.AppStringFactory;
import LorreLix.NetHelper.Protocol.Model.BaseFileUp;
import LorreLix.NetHelper.Protocol.Model.BaseSimpleConn;

import java.text.SimpleDateFormat;
import java.util.List;

final class ProtocolV37Convert {
	private static SimpleDateFormat filedateformat = new SimpleDateFormat("yyyyMMddHHmmss");

	static List<BaseSimpleConn> ParseBaseFileUp(byte[] buffer, byte type) {
		return null;
	}

	public static byte[] ParseByte(BaseFileUp file, String sn) {
		// The layout is the serial's first 8 bytes at 0, the 7-byte upload time at 8, the file
		// type's low byte at 15, the 4-byte index at 16 and the 4-byte package count at 20. The
		// serial must give at least 8 bytes.
		byte[] buffer = new byte[24];

		byte[] btime = AppIntegerFactory.GetDateByte_7(file.getUpTime());
		byte[] bindex = AppIntegerFactory.GetBytes(file.getFileIndex());
		byte[] blength = AppIntegerFactory.GetBytes(file.getFilePackageCount());
		byte[] bsn = AppStringFactory.ToBytes(sn);

		System.arraycopy(bsn, 0, buffer, 0, 8);
		System.arraycopy(btime, 0, buffer, 8, 7);
		buffer[15] = (byte) (file.getFileType() & 0xff);
		System.arraycopy(bindex, 0, buffer, 16, 4);
		System.arraycopy(blength, 0, buffer, 20, 4);

		return buffer;
	}
}
