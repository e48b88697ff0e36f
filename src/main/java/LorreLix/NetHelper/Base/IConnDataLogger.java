/*
 * Sink for the raw bytes received on a connection; ConnDataLogger logs them as hex.
 */
package LorreLix.NetHelper.Base;

/**
 * 记录连接收到的原始数据
 */
public interface IConnDataLogger {
	void WriteData(byte[] data);
}
