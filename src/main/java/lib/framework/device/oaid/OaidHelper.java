package lib.framework.device.oaid;

/**
 * Holds the advertising id (OAID) an OAID provider hands over; "" while none did.
 */
public class OaidHelper {

    private static String oaid = "";

    public static void setOaid(String value) {
        oaid = value == null ? "" : value;
    }

    public static String getOaid() {
        return oaid;
    }
}
