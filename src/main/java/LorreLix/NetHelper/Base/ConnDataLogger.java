/*
 * Writes raw bytes to the log at info level as uppercase hex; for example, bytes 5E 01 become
 * "5E01".
 */
package LorreLix.NetHelper.Base;

import LorreLix.Factory.AppByteFactory;

import org.apache.log4j.Logger;

/**
 * 以十六进制写入日志
 */
public class ConnDataLogger implements IConnDataLogger {
	private static Logger logger = Logger.getLogger(ConnDataLogger.class);

	public void WriteData(byte[] data) {
		logger.info(AppByteFactory.ParseByteString(data));
	}
}
