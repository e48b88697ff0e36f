/*
 * Sleep-status message: SleepStatus carries one of the five code constants, and the constructor
 * and getTypeName both report the same fixed label.
 */
package LorreLix.NetHelper.Protocol.Model;

/**
 * 休眠状态
 */
public class BaseSleepStatus extends BaseSimpleConn {
    /**
     * 飞行模式进入
     */
    public static final int FlyModeEnter = 1;
    /**
     * 飞行模式退出
     */
    public static final int FlyModeQuit = 2;
    /**
     * 休眠模式进入
     */
    public static final int SleepEnter = 3;
    /**
     * 休眠模式唤醒
     */
    public static final int SleepWake = 4;
    /**
     * 卫星保持的唤醒进入
     */
    public static final int SleepCircleEnter = 5;

    public int getSleepStatus() {
        return SleepStatus;
    }

    /**
     * Stores any int unchanged; nothing checks it against the five constants.
     */
    public void setSleepStatus(int sleepStatus) {
        SleepStatus = sleepStatus;
    }

    private int SleepStatus;


    @Override
    public String getTypeName() {
        // Returns the literal, not the TypeName field, so changing the field leaves this
        // unchanged.
        return "BaseSleepStatus";
    }


    public BaseSleepStatus() {
        TypeName = "BaseSleepStatus";
    }
}
