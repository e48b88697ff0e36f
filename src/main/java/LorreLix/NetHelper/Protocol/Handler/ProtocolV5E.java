/*
 * Text-mode replies: parsing yields null and the acknowledgement is "true". A command whose text
 * is "false" becomes "0000", and any other command becomes empty.
 */
package LorreLix.NetHelper.Protocol.Handler;

import LorreLix.NetHelper.Protocol.Model.BaseNetCommand;
import LorreLix.NetHelper.Protocol.Model.BaseSimpleConn;

import java.util.List;

public class ProtocolV5E {

	public static List<BaseSimpleConn> GetProtocolObjectList(byte[] buffer) {
		return null;
	}

	public static byte[] GetCallBytes() {
		return "true".getBytes();
	}

	public static byte[] GetByte(BaseNetCommand cmd) {
		System.out.println(cmd.getCommands());

		if(cmd.getCommands().equals("false")) {
			return "0000".getBytes();
		}else {
			return "".getBytes();
		}
	}
}
