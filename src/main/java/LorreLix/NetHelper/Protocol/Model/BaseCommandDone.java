/*
 * Completion response; the constructor only sets the inherited TypeName to its own label.
 */
package LorreLix.NetHelper.Protocol.Model;

/**
 * 指令完成响应
 */
public class BaseCommandDone extends BaseSimpleConn {
    public BaseCommandDone() {
        TypeName = "BaseCommandDone";
    }


}
