// Stand-in for the account SDK's reply builder: {"status": status, "msg": ..., plus the map's entries} as JSON.
package cn.com.broadlink.blletasync;

import java.util.HashMap;

import org.json.JSONObject;

final class c {

    static String a(int status) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("msg", status == -3002 ? "param error" : "action not supported");
        return a(status, map);
    }

    static String a(int status, HashMap<String, Object> map) {
        HashMap<String, Object> all = new HashMap<>(map);
        all.put("status", status);
        return new JSONObject(all).toString();
    }
}
