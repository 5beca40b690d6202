// Stand-in for the home the smart-speaker SDK works in: its Wi-Fi networks (ssid -> password) and its speakers.
package com.baidu.duer.smartmate.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Home {
    public static final Map<String, String> networks = new LinkedHashMap<>();
    public static final List<Speaker> speakers = new ArrayList<>();

    public static void addNetwork(String ssid, String password) {
        networks.put(ssid, password);
    }

    public static void reset() {
        networks.clear();
        speakers.clear();
    }
}
