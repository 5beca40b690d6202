package tellevan.com.dueros.base;

public class Utils {

    /**
     * WifiInfo.getSSID wraps a UTF-8 network name in double quotes; this returns the bare name.
     */
    public static String removeQuote(String ssid) {
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
