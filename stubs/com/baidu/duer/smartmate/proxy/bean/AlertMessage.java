// Stand-in for the smart-speaker SDK's alert message: the speaker's alerts, or the one ringing (plain fields, printed as JSON).
package com.baidu.duer.smartmate.proxy.bean;

import java.util.List;

public class AlertMessage {
    private final List<Alert> alerts;
    private final String ringingToken;

    public AlertMessage(List<Alert> alerts, String ringingToken) {
        this.alerts = alerts;
        this.ringingToken = ringingToken;
    }

    public static class Alert {
        public final String token, type, scheduledTime;

        public Alert(String token, String type, String scheduledTime) {
            this.token = token;
            this.type = type;
            this.scheduledTime = scheduledTime;
        }
    }
}
