/*
 * Tests V36 parsing of each handled frame type, scanning past noise, stopping at bad frames,
 * building reply and command frames, V5E replies and the V37 file-upload body. Frame builds device
 * frames by hand from the factory helpers, so parse results are checked against bytes that
 * ProtocolV36 did not produce itself.
 */
package LorreLix.NetHelper.Protocol.Handler;

import static org.junit.Assert.*;

import LorreLix.Factory.AppArrayFactory;
import LorreLix.Factory.AppByteFactory;
import LorreLix.Factory.AppDateTimeFactory;
import LorreLix.Factory.AppIntegerFactory;
import LorreLix.Factory.AppStringFactory;
import LorreLix.NetHelper.Protocol.Model.BaseDeviceBuilder;
import LorreLix.NetHelper.Protocol.Model.BaseEvent;
import LorreLix.NetHelper.Protocol.Model.BaseFileUp;
import LorreLix.NetHelper.Protocol.Model.BaseNetCommand;
import LorreLix.NetHelper.Protocol.Model.BasePosition;
import LorreLix.NetHelper.Protocol.Model.BaseSimpleConn;
import LorreLix.NetHelper.Protocol.Model.BaseSleepStatus;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class ProtocolV36Test {
	private static final String SN = "0123456789ABCDEF";
	/**
	 * The serial as the 8 raw bytes that open each body.
	 */
	private static final byte[] BSN = AppStringFactory.ToBytes(SN);
	/**
	 * A whole number of seconds, because seven-byte times drop milliseconds and round-trip
	 * equality depends on that.
	 */
	private static final Date TIME = new Date(1797500000000L);

	/** A frame as a device sends it: header, type, checksum, length, body, two check bytes. */
	private static byte[] Frame(int type, byte[] body) {
		// Nine-byte header: two 0x36 bytes, the type, a four-byte checksum at 3..6 and a two-byte
		// length at 7..8.
		byte[] head = { 0x36, 0x36, (byte) type, 0, 0, 0, 0, 0, 0 };
		// The checksum is the unsigned sum of the body bytes only.
		System.arraycopy(AppIntegerFactory.GetBytes(AppByteFactory.GetSumInteger(body)), 0, head, 3, 4);
		// Only the two low bytes of body length + 2 are kept; an 8-byte serial body gives 10.
		System.arraycopy(AppIntegerFactory.GetBytes(body.length + 2), 0, head, 7, 2);
		return AppArrayFactory.ByteArrayPush(AppArrayFactory.ByteArrayPush(head, body), new byte[2]);
	}

	private static BaseSimpleConn ParseOne(int type, byte[] body) {
		List<BaseSimpleConn> list = ProtocolV36.GetProtocolObjectList(Frame(type, body));
		assertEquals(1, list.size());
		return list.get(0);
	}

	private static BasePosition Position() {
		BasePosition bp = new BasePosition();
		bp.setSerialNumber(SN);
		bp.setDateTime(TIME);
		bp.setLatitude(-33.868820);
		bp.setLongitude(151.209296);
		return bp;
	}

	@Test
	public void EveryFrameTypeParses() {
		// Both types parse as positions from the same body.
		for (int type : new int[] { 0x71, 0x2F }) {
			BasePosition bp = (BasePosition) ParseOne(type, ProtocolV36Convert.ParseByte(Position(), SN));
			assertEquals(SN, bp.getSerialNumber());
			assertEquals(TIME, bp.getDateTime());
			assertEquals(-33.868820, bp.getLatitude(), 1e-9);
			assertEquals(151.209296, bp.getLongitude(), 1e-9);
		}
		BaseSimpleConn reg = ParseOne(0x02, BSN);
		assertEquals("BaseRegClient", reg.getTypeName());
		assertEquals(SN, reg.getSerialNumber());
		// Type 0x15 takes the whole ASCII body as the serial instead of 8 binary bytes.
		reg = ParseOne(0x15, "AB-123456".getBytes(StandardCharsets.US_ASCII));
		assertEquals("BaseRegClient", reg.getTypeName());
		assertEquals("AB-123456", reg.getSerialNumber());

		BaseDeviceBuilder db = (BaseDeviceBuilder) ParseOne(0x0A,
				AppArrayFactory.ByteArrayPush(BSN, "V1.2,20261201,860000000000001,460000000000002".getBytes()));
		assertEquals(SN, db.getSerialNumber());
		assertEquals("V1.2", db.getVerCode());
		assertEquals("20261201", db.getVerBuildTime());
		assertEquals("860000000000001", db.getIMEI());
		assertEquals("460000000000002", db.getIMSI());

		assertEquals("BaseDeviceRequest", ParseOne(0x0B, BSN).getTypeName());
		assertEquals("BaseCommandDone", ParseOne(0x0E, BSN).getTypeName());
		// A status byte of 3 is expected to map to SleepEnter.
		BaseSleepStatus ss = (BaseSleepStatus) ParseOne(0x0F, AppArrayFactory.ByteArrayPush(BSN, new byte[] { 3 }));
		assertEquals(BaseSleepStatus.SleepEnter, ss.getSleepStatus());

		// Each of these types gives a BaseEvent that keeps the type and the bytes after the serial
		// as hex.
		for (int type : new int[] { 0x21, 0x18, 0x30, 0x19, 0x50, 0x01, 0xFA }) {
			BaseEvent be = (BaseEvent) ParseOne(type, AppArrayFactory.ByteArrayPush(BSN, new byte[] { 0x0A, (byte) 0xFF }));
			assertEquals(SN, be.getSerialNumber());
			assertEquals(type, be.getEventType());
			assertEquals("0AFF", be.getData());
		}
		// An unhandled type such as 0x70 yields no object, even though the frame itself is well
		// formed.
		assertTrue(ProtocolV36.GetProtocolObjectList(Frame(0x70, BSN)).isEmpty());
	}

	@Test
	public void ScanSkipsNoiseAndStopsAtBadFrame() {
		byte[] good = Frame(0x02, BSN);
		byte[] bad = Frame(0x0B, BSN);
		// Changes the first body byte, so the stated checksum no longer matches.
		bad[9]++;
		byte[] zero = Frame(0x0B, BSN);
		zero[7] = 0;
		zero[8] = 0;
		// A lone 0x36 that is not followed by a second 0x36 is noise to be skipped.
		byte[] noise = { 0x01, 0x36, 0x02 };
		byte[] two = AppArrayFactory.ByteArrayPush(good, Frame(0x0B, BSN));

		// The noise before two good frames is passed over, and both frames parse.
		assertEquals(2, ProtocolV36.GetProtocolObjectList(AppArrayFactory.ByteArrayPush(noise, two)).size());
		// A bad checksum, a zero length field and a frame missing its last three bytes.
		byte[][] stops = { AppArrayFactory.ByteArrayPush(bad, good), AppArrayFactory.ByteArrayPush(zero, good),
				Arrays.copyOf(good, good.length - 3) };
		for (byte[] stop : stops) {
			// Each defect stops the scan: the frame after it is not parsed, even when it is good,
			// so only the leading good frame remains.
			List<BaseSimpleConn> list = ProtocolV36.GetProtocolObjectList(AppArrayFactory.ByteArrayPush(good, stop));
			assertEquals(1, list.size());
			assertEquals("BaseRegClient", list.get(0).getTypeName());
		}
	}

	@Test
	public void ReplyFramesBuild() {
		byte[] ack = ProtocolV36.GetCallBytes();
		assertEquals(15, ack.length);
		// Byte 2, the type position, is 0xF1 in the acknowledgment.
		assertEquals((byte) 0xF1, ack[2]);

		BaseNetCommand cmd = new BaseNetCommand();
		cmd.setCommands("RESET");
		byte[] cmdFrame = ProtocolV36.GetByte(cmd);
		// A command frame has type 0xF0, with the command's ASCII text as its body.
		assertArrayEquals(Frame(0xF0, "RESET".getBytes()), cmdFrame);
		// A list reply is each command frame in order, followed by one acknowledgment.
		assertArrayEquals(AppArrayFactory.ByteArrayPush(AppArrayFactory.ByteArrayPush(cmdFrame, cmdFrame), ack),
				ProtocolV36.GetCallBytes(Arrays.asList(cmd, cmd)));

		// The second argument is the frame length: 9 header bytes + 17 body bytes + 2 trailing
		// bytes = 28.
		byte[] body = ProtocolV36.DelPackage(ProtocolV36.CallSerialNumber(SN), 28);
		// 17 = 8 serial bytes + 7 time bytes + 2 more bytes.
		assertEquals(17, body.length);
		assertArrayEquals(BSN, Arrays.copyOf(body, 8));
		long sent = AppDateTimeFactory.ToDate_7(body, 8).getTime();
		// The time in the body is the sender's current time, with 5 seconds of slack allowed.
		assertTrue(Math.abs(System.currentTimeMillis() - sent) < 5000);

		// 20 = 9 + 9 body bytes + 2; the zone value is a signed short at body offset 7.
		body = ProtocolV36.DelPackage(ProtocolV36.CallTimeZone((short) -300), 20);
		assertEquals(-300, AppByteFactory.ParseByteShort(body, 7));

		byte[] frame = ProtocolV36.GetByte(Position());
		// DelPackage returns only the body, identical to what ParseByte builds.
		assertArrayEquals(ProtocolV36Convert.ParseByte(Position(), SN), ProtocolV36.DelPackage(frame, frame.length));
		// Byte 12 lies inside the body, which starts at 9, so the checksum check fails and
		// DelPackage returns null.
		frame[12]++;
		assertNull(ProtocolV36.DelPackage(frame, frame.length));
	}

	@Test
	public void V5EReplies() {
		BaseNetCommand cmd = new BaseNetCommand();
		cmd.setCommands("false");
		// "false" maps to four ASCII zeros, and "true" to an empty reply.
		assertEquals("0000", new String(ProtocolV5E.GetByte(cmd)));
		cmd.setCommands("true");
		assertEquals(0, ProtocolV5E.GetByte(cmd).length);
		assertEquals("true", new String(ProtocolV5E.GetCallBytes()));
	}

	@Test
	public void V37FileUpRecord() {
		BaseFileUp file = new BaseFileUp();
		file.setUpTime(TIME);
		file.setFileType(0x102);
		file.setFileIndex(7);
		file.setFilePackageCount(300);
		byte[] b = ProtocolV37Convert.ParseByte(file, SN);
		// 24 = 8 serial + 7 time + 1 file type + 4 index + 4 package count.
		assertEquals(24, b.length);
		assertArrayEquals(BSN, Arrays.copyOf(b, 8));
		assertEquals(TIME, AppDateTimeFactory.ToDate_7(b, 8));
		// Only the low byte of 0x102 is kept.
		assertEquals(0x02, b[15]);
		assertEquals(7, AppByteFactory.ParseByteInteger(b, 16));
		assertEquals(300, AppByteFactory.ParseByteInteger(b, 20));
	}
}
