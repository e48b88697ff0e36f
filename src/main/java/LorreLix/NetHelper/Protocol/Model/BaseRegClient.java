/*
 * Registration model; only the serial number is filled, either from hex bytes or from ASCII text.
 */
package LorreLix.NetHelper.Protocol.Model;

/**
 * 终端注册
 */
public class BaseRegClient extends BaseSimpleConn {
    public BaseRegClient() {
        TypeName = "BaseRegClient";
    }
}
