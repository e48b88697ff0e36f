/*
 * Generic event model filled by the V36 event parsers.
 */
package LorreLix.NetHelper.Protocol.Model;

/**
 * 事件：EventType 为数据包类型，Data 为序列号之后的数据（十六进制）
 */
public class BaseEvent extends BaseSimpleConn {
    public int getEventType() {
        return EventType;
    }

    public void setEventType(int eventType) {
        EventType = eventType;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    /**
     * Holds the frame type as an unsigned value; for example, 0xFA is stored as 250, as the parser
     * test checks.
     */
    private int EventType;
    private String Data;

    public BaseEvent() {
        TypeName = "BaseEvent";
    }
}
