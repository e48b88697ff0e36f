/*
 * Splits a byte stream into 0x36 frames, checks each frame's checksum and sends its body by type
 * to the ProtocolV36Convert parsers, and it builds outgoing frames in the same layout. A frame is
 * two 0x36 bytes, a type byte, a four-byte checksum at offset 3, a two-byte length at offset 7 and
 * a body from offset 9. AddPackage writes this layout and DelPackage reads it back.
 */
package LorreLix.NetHelper.Protocol.Handler;

import LorreLix.Factory.AppArrayFactory;
import LorreLix.Factory.AppByteFactory;
import LorreLix.Factory.AppDateTimeFactory;
import LorreLix.Factory.AppIntegerFactory;
import LorreLix.Factory.AppStringFactory;
import LorreLix.NetHelper.Protocol.Model.BaseNetCommand;
import LorreLix.NetHelper.Protocol.Model.BasePosition;
import LorreLix.NetHelper.Protocol.Model.BaseSimpleConn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class ProtocolV36 {
	/**
	 * Body of the acknowledgement frame that GetCallBytes wraps as type 0xF1, giving a 15-byte
	 * frame.
	 */
	private final static byte baseres[] = new byte[] { 0x10, 0x10, 0x10, 0x10 };
	private final static byte PROTOCOLBYTE = (byte) 0x36;
	private final static int LENGTHBYTE = 7;
	/**
	 * Header size: two marker bytes, the type byte, four checksum bytes and two length bytes.
	 */
	private final static int PACKAGELEN = 9;
	private static Logger logger = Logger.getLogger(ProtocolV36.class);

	public static List<BaseSimpleConn> GetProtocolObjectList(byte[] buffer) {
		int i = 0;
		int l = buffer.length;
		List<BaseSimpleConn> objlist = new ArrayList<BaseSimpleConn>();
		// Bytes before a 0x36 0x36 marker are skipped one at a time, and the scan jumps past each
		// full frame. Any bad frame ends the scan, but objects already parsed are kept.
		while (i < l) {
			if (i + 1 < l && buffer[i] == ProtocolV36.PROTOCOLBYTE && buffer[i + 1] == ProtocolV36.PROTOCOLBYTE) {
				// The whole 9-byte header must be present before the length field at offset 7 is
				// read.
				if (i + ProtocolV36.PACKAGELEN > l) {
					System.out.println("长度计算出错");
					logger.error("长度计算出错");
					break;
				}
				// Frame size is the length field plus the header: a length of 6 gives le = 15,
				// with a 4-byte body at offsets 9 to 12 and two trailing bytes.
				int le = AppByteFactory.ParseByteShort(buffer, i + ProtocolV36.LENGTHBYTE) + ProtocolV36.PACKAGELEN;
				// A length field of zero means there is no body, so the scan stops here.
				if (le <= ProtocolV36.PACKAGELEN) {
					System.out.println("i is " + i + " l is " + l + " le is " + le);
					break;
				}
				if (i + le > l) {
					System.out.println("长度计算出错");
					logger.error("长度计算出错");
					break;
				}
				byte[] data = new byte[le];
				System.arraycopy(buffer, i, data, 0, le);
				byte[] datainfo = ProtocolV36.DelPackage(data, data.length);
				if (datainfo == null) {
					System.out.println("数据读取失败，没有获取到任何对象");
					logger.error("数据读取失败，没有获取到任何对象");
					break;
				}
				//执行转换数据
				List<BaseSimpleConn> reslist = ParseDataToObject(datainfo, data[2]);
				if (reslist != null && reslist.size() > 0)
					objlist.addAll(reslist);
				i += le;
			} else
				i++;
		}
		return objlist;
	}

	/**
	 * The order of tests matters: 0x2f is caught as a position, and 0x18 and 0x19 go to the tower
	 * parsers, before the general below-0x30 rule. For example, 0x35 lies in 0x30 to 0x4f and goes
	 * to ParseGPSTower, while 0x80 matches nothing and yields null.
	 */
	private static List<BaseSimpleConn> ParseDataToObject(byte[] buffer, byte _type) {
		/* 返回值是解析的Class */
		int type = _type & 0xff;
		/* 解析终端数据位置信息 */
		if (type == 0x71 || type == 0x2f)
			return ProtocolV36Convert.ParsePosition(buffer, type);
		if (type == 0x02)
			return ProtocolV36Convert.ParseRegisterByBytes(buffer, type);
		if (type == 0x15)
			return ProtocolV36Convert.ParseRegisterByASCII(buffer, type);
		if (type == 0x21)
			return ProtocolV36Convert.ParsePower(buffer, type);
		if (type == 0x0A)
			return ProtocolV36Convert.ParseProductBuilder(buffer, type);
		if (type == 0x0B)
			return ProtocolV36Convert.ParseProductRequest(buffer, type);
		if (type == 0x0E)
			return ProtocolV36Convert.parseGeneric(buffer, type);
		if (type == 0x0F)
			return ProtocolV36Convert.parseGeneric(buffer, type);

		if (type == 0x18 || (type >= 0x30 && type < 0x50)) {
			return ProtocolV36Convert.ParseGPSTower(buffer, type);
		}
		if (type == 0x19 || (type >= 0x50 && type < 0x70)) {
			return ProtocolV36Convert.ParseWIFITower(buffer, type);
		}

		if (type < 0x30) // 参数、运营、指纹
			return ProtocolV36Convert.ParseBaseEvent(buffer, type);
		if (type == 0xfa) /* 0xFA 下行时，表示子文件上传 */
			return ProtocolV36Convert.ParseBaseEvent(buffer, type);
		if (type > 0x10 && type < 0x30)
			return ProtocolV36Convert.ParseBaseEvent(buffer, type);
		if (type > 0x00 && type < 0x10)
			return ProtocolV36Convert.ParseBaseEvent(buffer, type);

		System.out.printf("Parse  %s fail \r\n", type & 0xff);

		return ParseNull(buffer, type);
	}

	/**
	 * Each non-null command is framed as type 0xf0, and the acknowledgement follows when call is
	 * true. With no commands, the acknowledgement alone is returned even if call is false.
	 */
	static byte[] GetCallBytes(List<BaseNetCommand> Commands, boolean call) {
		byte[] cb = ProtocolV36.AddPackage(ProtocolV36.baseres, 0xF1);/*
																				 * 生成返回数据时.不需要传回上传的数据,只要
																				 * 上传的数据类型；
																				 */
		if (Commands == null || Commands.size() < 1) {
			return cb;
		}
		// Starts at 1024 bytes and grows when the command frames and the ack need more.
		byte[] res = new byte[1024];

		int i = 0;

		int rl = cb.length;
		for (BaseNetCommand cmd : Commands) {
			if (cmd == null)
				continue;
			byte[] CmdBytes = ProtocolV36.GetByte(cmd);
			int cl = CmdBytes.length;
			// Grows to the exact size needed and always leaves rl bytes of room for the
			// acknowledgement.
			if (i + cl + rl > res.length)
				res = Arrays.copyOf(res, i + cl + rl);
			System.arraycopy(CmdBytes, 0, res, i, cl);
			i += cl;
		}
		if (call) {
			System.arraycopy(cb, 0, res, i, rl);
			i += rl;
		}

		// Trims to the bytes written, which is an empty array when every command is null and call
		// is false.
		byte[] buff = new byte[i];
		System.arraycopy(res, 0, buff, 0, i);
		return buff;
	}

	/**
	 * 生成反馈的字节流
	 */
	public static byte[] GetCallBytes(List<BaseNetCommand> cmds) {
		return GetCallBytes(cmds, true);
	}

	/**
	 * 生成反馈的字节流
	 */
	public static byte[] GetCallBytes() {
		return GetCallBytes(null, true);
	}

	private static List<BaseSimpleConn> ParseNull(byte[] buffer, int type) {
		return null;
	}

	/**
	 * 解析数据过程中去除头尾部数据 并且验证数据的校验码
	 * 
	 * @param buffer
	 *            数据报缓冲数组
	 * @param len
	 *            长度
	 * @return 去除头尾字节的中间数据
	 */
	public static byte[] DelPackage(byte[] buffer, int len) {
		// The length field must be at least 2, and its body of length - 2 bytes must fit after
		// offset 9. For example, length 6 needs a buffer of at least 13 bytes.
		if (len <= ProtocolV36.PACKAGELEN || buffer == null || buffer.length <= ProtocolV36.PACKAGELEN)
			return null;
		int length = AppByteFactory.ParseByteShort(buffer, ProtocolV36.LENGTHBYTE);/* 剩下的正文长度， */
		if (length < 2 || length - 2 > buffer.length - ProtocolV36.PACKAGELEN)
			return null;

		// The checksum at offset 3 must equal GetSumInteger over the body. On a mismatch both
		// values and the frame are printed and null is returned.
		int examin = AppByteFactory.ParseByteInteger(buffer, 3);
		byte[] toex = new byte[length - 2];
		System.arraycopy(buffer, ProtocolV36.PACKAGELEN, toex, 0, length - 2);

		if (examin != AppByteFactory.GetSumInteger(toex)) {
			System.out.println("CheckSun Error.");
			System.out.println(examin);
			System.out.println(AppByteFactory.GetSumInteger(toex));
			System.out.println(AppByteFactory.ParseByteString(buffer));

			return null;
		} else {
			return toex;
		}
	}

	/**
	 * The length field is buffer.length + 2 and the array is that length plus the header, so the
	 * last two bytes stay zero. The checksum covers only buffer, matching what DelPackage sums.
	 */
	private static byte[] AddPackage(byte[] buffer, int t) {
		int leng = buffer.length + 2;/* 可变内容和两字节的校验码 */
		byte[] length = AppIntegerFactory.GetBytes(leng);

		byte[] examin = AppIntegerFactory.GetBytes(AppByteFactory.GetSumInteger(buffer));
		/* 计算CheckSum */
		byte[] res = new byte[leng + PACKAGELEN];/* 9是头部部分长度00-08 */
		res[0] = PROTOCOLBYTE;
		res[1] = PROTOCOLBYTE;
		res[2] = (byte) (t & 0xff);
		System.arraycopy(examin, 0, res, 3, 4);
		System.arraycopy(length, 0, res, LENGTHBYTE, 2);
		System.arraycopy(buffer, 0, res, PACKAGELEN, buffer.length);
		return res;
	}

	/**
	 * 获取一个数据生成后的字节流
	 * 
	 * @param bp
	 *            数据对象
	 * @return 字节流
	 */
	public static byte[] GetByte(BasePosition bp) {
		byte[] buffer = ProtocolV36Convert.ParseByte(bp, bp.getSerialNumber());
		// ParseDataToObject sends type 0x71 to ParsePosition.
		return AddPackage(buffer, 0x71); // 0x71 上海位置数据包
	}

	public static byte[] GetByte(BaseNetCommand cmd) {
		byte[] buffer = ProtocolGenericConvert.GetCommandBytes(cmd);
		return AddPackage(buffer, 0xf0);
	}

	/**
	 * 设备注册成功后的数据包
	 * 
	 * @param sn
	 *            设备序列号
	 * @return 返回的字节流
	 */
	public static byte[] CallSerialNumber(String sn) {
		byte[] bsn = AppStringFactory.ToBytes(sn);
		byte[] tzt = AppDateTimeFactory.ToByte_7(new Date());
		byte[] rss = AppArrayFactory.ByteArrayPush(bsn, tzt);
		// The body is the serial bytes, then the 7-byte current time, then two zero bytes.
		rss = AppArrayFactory.ByteArrayPush(rss, new byte[2]);
		return AddPackage(rss, 0xfd);
	}

	/**
	 * 发送服务端时间和时区
	 * 
	 * @param minTimeZone
	 *            时区
	 * @return 返回的字节流
	 */
	public static byte[] CallTimeZone(short minTimeZone) {
		// The 9-byte body is the 7-byte current time and the time zone as 2 bytes, so length 11 and
		// a 20-byte frame.
		byte[] tzt = AppDateTimeFactory.ToByte_7(new Date());
		// The time zone is written low byte first.
		byte[] rss = AppArrayFactory.ByteArrayPush(tzt, new byte[] { (byte) minTimeZone, (byte) (minTimeZone >> 8) });
		return AddPackage(rss, 0xfd);
	}
}
