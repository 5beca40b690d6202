// Stand-in for the smart-speaker SDK's speaker found by BLE discovery, known by its BLE name.
package com.baidu.duer.smartmate.duerlink.bean;

public class DuerBleDevice {
    private final String mName;

    public DuerBleDevice(String name) {
        mName = name;
    }

    public String getBleDeviceName() {
        return mName;
    }
}
