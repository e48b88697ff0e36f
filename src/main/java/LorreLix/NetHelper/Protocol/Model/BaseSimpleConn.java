/*
 * Base of the device models. Each subclass constructor sets TypeName, which has no setter, and the
 * parsers fill in SerialNumber.
 */
package LorreLix.NetHelper.Protocol.Model;

/**
 * 设备数据基类
 */
public class BaseSimpleConn {
    /**
     * 类型名称，发布消息时作为路由键
     */
    protected String TypeName;

    public String getTypeName() {
        return TypeName;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    private String SerialNumber;
}
