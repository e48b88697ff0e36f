/*
 * Text to send to a device. V36 wraps its ASCII bytes in a frame, and V5E answers "false" and
 * "true" with fixed bytes.
 */
package LorreLix.NetHelper.Protocol.Model;

/**
 * 下发给设备的指令
 */
public class BaseNetCommand extends BaseSimpleConn {
    public String getCommands() {
        return Commands;
    }

    public void setCommands(String commands) {
        Commands = commands;
    }

    private String Commands;

    public BaseNetCommand() {
        TypeName = "BaseNetCommand";
    }
}
