/*
 * Turns a command's text into the bytes of a frame body.
 */
package LorreLix.NetHelper.Protocol.Handler;

import LorreLix.NetHelper.Protocol.Model.BaseNetCommand;

import java.nio.charset.StandardCharsets;

final class ProtocolGenericConvert {

	/**
	 * 指令正文：指令的 ASCII 字节
	 */
	static byte[] GetCommandBytes(BaseNetCommand cmd) {
		// Characters outside ASCII become '?', and null text throws.
		return cmd.getCommands().getBytes(StandardCharsets.US_ASCII);
	}
}
