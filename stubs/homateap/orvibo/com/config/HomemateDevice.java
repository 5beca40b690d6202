// Stand-in for the vendor's device in soft-AP mode: a run places it (or none), with its info and the Wi-Fi it
// sees; it answers JSON requests {"cmd": "deviceInfo" | "wifiList" | "setWifiPwd", "ssid", "password"}.
package homateap.orvibo.com.config;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomemateDevice {

    private static HomemateDevice sPlaced;
    private final String mModel, mMac;
    private final Map<String, Integer> mWifi = new LinkedHashMap<>(); // ssid -> signal strength
    private String mSsid, mPassword; // the router set with setWifiPwd

    public HomemateDevice(String model, String mac) {
        mModel = model;
        mMac = mac;
    }

    // a Wi-Fi network the device sees
    public HomemateDevice wifi(String ssid, int rssi) {
        mWifi.put(ssid, rssi);
        return this;
    }

    // put the device in reach of the phone; null: none
    public static synchronized void place(HomemateDevice device) {
        sPlaced = device;
    }

    public static synchronized HomemateDevice placed() {
        return sPlaced;
    }

    public String routerSsid() {
        return mSsid;
    }

    public String routerPassword() {
        return mPassword;
    }

    synchronized String answer(String request) {
        JSONObject out = new JSONObject();
        try {
            JSONObject in = new JSONObject(request);
            String cmd = in.getString("cmd");
            out.put("cmd", cmd);
            if (cmd.equals("deviceInfo")) {
                out.put("model", mModel).put("mac", mMac);
            } else if (cmd.equals("wifiList")) {
                JSONArray list = new JSONArray();
                for (Map.Entry<String, Integer> e : mWifi.entrySet()) {
                    list.put(new JSONObject().put("ssid", e.getKey()).put("rssi", e.getValue()));
                }
                out.put("list", list);
            } else if (cmd.equals("setWifiPwd")) {
                String ssid = in.getString("ssid");
                if (!mWifi.containsKey(ssid)) {
                    return out.put("status", 2).put("msg", "no such wifi").toString();
                }
                mSsid = ssid;
                mPassword = in.getString("password");
                out.put("ssid", ssid);
            } else {
                return out.put("status", 1).put("msg", "unknown cmd").toString();
            }
            return out.put("status", 0).toString();
        } catch (JSONException e) {
            return "{\"status\":1,\"msg\":\"bad request\"}";
        }
    }
}
