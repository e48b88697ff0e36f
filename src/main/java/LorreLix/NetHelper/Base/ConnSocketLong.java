/*
 * Mutable holder for one read: the byte array, kept by reference without copying, plus the
 * sender's address and port.
 */
package LorreLix.NetHelper.Base;

/**
 * 一次读取的数据及其来源地址
 */
public class ConnSocketLong {
	private byte[] Buff;
	private String Address;
	private int Port;

	public byte[] getBuff() {
		return Buff;
	}

	public void setBuff(byte[] buff) {
		Buff = buff;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public int getPort() {
		return Port;
	}

	public void setPort(int port) {
		Port = port;
	}
}
