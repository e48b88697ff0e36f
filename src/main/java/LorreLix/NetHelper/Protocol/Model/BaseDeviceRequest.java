/*
 * A device request that carries only a serial number; its TypeName is BaseDeviceRequest.
 */
package LorreLix.NetHelper.Protocol.Model;

/**
 * 设备信息请求
 */
public class BaseDeviceRequest extends BaseSimpleConn {
    public BaseDeviceRequest() {
        TypeName = "BaseDeviceRequest";
    }
}
