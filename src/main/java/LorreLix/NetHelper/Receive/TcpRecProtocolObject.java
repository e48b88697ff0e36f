package LorreLix.NetHelper.Receive;

public interface TcpRecProtocolObject {

	/**
	 * Returns the serial number read from the bytes. TimeServerHandler passes itself as handler.
	 */
	public String ReadProtoBytes(byte[] bytedata,String address,int port,Object handler);
	
	/**
	 * type receives the first raw byte of the request.
	 */
	public byte[] GetCallBuffer(String sn,byte type);
}
