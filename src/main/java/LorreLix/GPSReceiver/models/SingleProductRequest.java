/*
 * Request model holding one serial number, exposed through a plain getter and setter.
 */
package LorreLix.GPSReceiver.models;

public class SingleProductRequest {
    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    private String SerialNumber;
}
