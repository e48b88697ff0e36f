/*
 * Holds the version code, build time, IMEI and IMSI as text, taken from a device's comma-separated
 * info body. The constructor fixes TypeName, which becomes the routing key when the object is
 * published.
 */
package LorreLix.NetHelper.Protocol.Model;

/**
 * 设备版本信息
 */
public class BaseDeviceBuilder extends BaseSimpleConn {
    public String getVerCode() {
        return VerCode;
    }

    public void setVerCode(String verCode) {
        VerCode = verCode;
    }

    public String getVerBuildTime() {
        return VerBuildTime;
    }

    public void setVerBuildTime(String verBuildTime) {
        VerBuildTime = verBuildTime;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getIMSI() {
        return IMSI;
    }

    public void setIMSI(String IMSI) {
        this.IMSI = IMSI;
    }

    /**
     * Gson writes field names as JSON keys, so renaming these fields changes the published
     * messages.
     */
    private String VerCode;
    private String VerBuildTime;
    private String IMEI;
    private String IMSI;

    public BaseDeviceBuilder() {
        TypeName = "BaseDeviceBuilder";
    }
}
