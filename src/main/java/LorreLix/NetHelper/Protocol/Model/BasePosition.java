/*
 * A position fix: a time plus latitude and longitude in degrees, which the V36 body stores as
 * millionths of a degree.
 */
package LorreLix.NetHelper.Protocol.Model;

import java.util.Date;

/**
 * 位置数据
 */
public class BasePosition extends BaseSimpleConn {
    public Date getDateTime() {
        return DateTime;
    }

    public void setDateTime(Date dateTime) {
        DateTime = dateTime;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    private Date DateTime;
    /**
     * Gson emits this field as "Latitude", the key the end-to-end test searches for in the
     * published JSON.
     */
    private double Latitude;
    private double Longitude;

    public BasePosition() {
        TypeName = "BasePosition";
    }
}
