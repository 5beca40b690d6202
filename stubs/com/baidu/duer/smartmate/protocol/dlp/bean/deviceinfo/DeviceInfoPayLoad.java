// Stand-in for the smart-speaker SDK's device info (plain fields, printed as JSON).
package com.baidu.duer.smartmate.protocol.dlp.bean.deviceinfo;

public class DeviceInfoPayLoad {
    private final String deviceId, deviceName, ssid, bindUser;

    public DeviceInfoPayLoad(String deviceId, String deviceName, String ssid, String bindUser) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.ssid = ssid;
        this.bindUser = bindUser;
    }
}
