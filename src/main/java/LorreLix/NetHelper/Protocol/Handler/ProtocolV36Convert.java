/*
 * Turns V36 frame bodies into model objects and builds a position body for sending. Each parser
 * gets the body and the frame type and fills one model. ToList then reads the serial from the
 * first eight bytes as uppercase hex and wraps the object in an immutable one-element list. The
 * offsets are fixed, so a body shorter than the bytes read makes the array access throw.
 */
package LorreLix.NetHelper.Protocol.Handler;

import LorreLix.Factory.AppByteFactory;
import LorreLix.Factory.AppDateTimeFactory;
import LorreLix.Factory.AppIntegerFactory;
import LorreLix.Factory.AppStringFactory;
import LorreLix.NetHelper.Protocol.Model.BaseCommandDone;
import LorreLix.NetHelper.Protocol.Model.BaseDeviceBuilder;
import LorreLix.NetHelper.Protocol.Model.BaseDeviceRequest;
import LorreLix.NetHelper.Protocol.Model.BaseEvent;
import LorreLix.NetHelper.Protocol.Model.BasePosition;
import LorreLix.NetHelper.Protocol.Model.BaseRegClient;
import LorreLix.NetHelper.Protocol.Model.BaseSimpleConn;
import LorreLix.NetHelper.Protocol.Model.BaseSleepStatus;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * V36 正文转换。正文的 0-7 字节为序列号（0x15 除外，其正文全部为 ASCII 序列号）。
 */
final class ProtocolV36Convert {

	/**
	 * 位置：8-14 时间，15-18 纬度，19-22 经度（百万分之一度，有符号）
	 */
	static List<BaseSimpleConn> ParsePosition(byte[] buffer, int type) {
		BasePosition bp = new BasePosition();
		bp.setDateTime(AppDateTimeFactory.ToDate_7(buffer, 8));
		// The division is done in double and keeps the sign: a raw value of -33868820 gives
		// -33.86882.
		bp.setLatitude(AppByteFactory.ParseByteInteger(buffer, 15) / 1000000.0);
		bp.setLongitude(AppByteFactory.ParseByteInteger(buffer, 19) / 1000000.0);
		return ToList(bp, buffer);
	}

	static List<BaseSimpleConn> ParseRegisterByBytes(byte[] buffer, int type) {
		return ToList(new BaseRegClient(), buffer);
	}

	static List<BaseSimpleConn> ParseRegisterByASCII(byte[] buffer, int type) {
		BaseRegClient rc = new BaseRegClient();
		// The whole body, whatever its length, becomes the serial, so ToList is not used here.
		rc.setSerialNumber(new String(buffer, StandardCharsets.US_ASCII));
		return Collections.<BaseSimpleConn>singletonList(rc);
	}

	/**
	 * 设备版本：8 字节之后为 ASCII "VerCode,VerBuildTime,IMEI,IMSI"
	 */
	static List<BaseSimpleConn> ParseProductBuilder(byte[] buffer, int type) {
		// split drops trailing empty fields, so fewer than four values make a later index throw;
		// any text after a fourth comma is ignored.
		String[] info = new String(buffer, 8, buffer.length - 8, StandardCharsets.US_ASCII).split(",");
		BaseDeviceBuilder db = new BaseDeviceBuilder();
		db.setVerCode(info[0]);
		db.setVerBuildTime(info[1]);
		db.setIMEI(info[2]);
		db.setIMSI(info[3]);
		return ToList(db, buffer);
	}

	static List<BaseSimpleConn> ParseProductRequest(byte[] buffer, int type) {
		return ToList(new BaseDeviceRequest(), buffer);
	}

	/**
	 * 0x0E 指令完成；0x0F 休眠状态，第 8 字节为状态
	 */
	static List<BaseSimpleConn> parseGeneric(byte[] buffer, int type) {
		// Any type other than 0x0F yields a command-done object.
		if (type == 0x0F) {
			BaseSleepStatus ss = new BaseSleepStatus();
			ss.setSleepStatus(buffer[8] & 0xff);
			return ToList(ss, buffer);
		}
		return ToList(new BaseCommandDone(), buffer);
	}

	/**
	 * All four event parsers share ParseEvent and differ only in the type they store.
	 */
	static List<BaseSimpleConn> ParsePower(byte[] buffer, int type) {
		return ParseEvent(buffer, type);
	}

	static List<BaseSimpleConn> ParseGPSTower(byte[] buffer, int type) {
		return ParseEvent(buffer, type);
	}

	static List<BaseSimpleConn> ParseWIFITower(byte[] buffer, int type) {
		return ParseEvent(buffer, type);
	}

	static List<BaseSimpleConn> ParseBaseEvent(byte[] buffer, int type) {
		return ParseEvent(buffer, type);
	}

	/**
	 * 生成位置正文，ParsePosition 的逆运算
	 */
	static byte[] ParseByte(BasePosition bp, String sn) {
		byte[] buffer = new byte[23];
		// sn needs at least 16 hex characters to fill 8 bytes, or arraycopy throws; extra
		// characters are ignored.
		System.arraycopy(AppStringFactory.ToBytes(sn), 0, buffer, 0, 8);
		System.arraycopy(AppDateTimeFactory.ToByte_7(bp.getDateTime()), 0, buffer, 8, 7);
		// Rounding before the cast keeps values exact: 151.209296 * 1000000 may land just below
		// 151209296 in double, and a plain cast would then truncate one unit low.
		System.arraycopy(AppIntegerFactory.GetBytes((int) Math.round(bp.getLatitude() * 1000000)), 0, buffer, 15, 4);
		System.arraycopy(AppIntegerFactory.GetBytes((int) Math.round(bp.getLongitude() * 1000000)), 0, buffer, 19, 4);
		return buffer;
	}

	private static List<BaseSimpleConn> ParseEvent(byte[] buffer, int type) {
		BaseEvent be = new BaseEvent();
		be.setEventType(type);
		// For a body of exactly eight bytes, data has length zero; bytes 0A FF after the serial
		// give "0AFF".
		byte[] data = new byte[buffer.length - 8];
		System.arraycopy(buffer, 8, data, 0, data.length);
		be.setData(AppByteFactory.ParseByteString(data));
		return ToList(be, buffer);
	}

	/**
	 * 读取 0-7 字节的序列号，返回只含该对象的列表
	 */
	private static List<BaseSimpleConn> ToList(BaseSimpleConn conn, byte[] buffer) {
		byte[] sn = new byte[8];
		// A body shorter than eight bytes makes this copy throw.
		System.arraycopy(buffer, 0, sn, 0, 8);
		conn.setSerialNumber(AppByteFactory.ParseByteString(sn));
		return Collections.singletonList(conn);
	}
}
