/*
 * Holds state shared between screens through one lazily created instance: the chosen OAuth type,
 * the list of known devices and the device the user last picked. MainActivity writes the OAuth
 * type and current device, and SinglePageActivity reads the current device back.
 */
package tellevan.com.dueros;

import com.baidu.duer.smartmate.out.DuerDevice;

import java.util.ArrayList;
import java.util.List;

import tellevan.com.dueros.pair.OauthType;

public class DemoApp {
    private static DemoApp mateApp;
    private OauthType oauthType;
    public List<DuerDevice> duerDeviceList = new ArrayList<DuerDevice>();
    private DuerDevice currentDevice;

    public static DemoApp getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating their own instance.
        if (mateApp == null) {
            synchronized (DemoApp.class) {
                if (mateApp == null) {
                    mateApp = new DemoApp();
                }
            }
        }
        return mateApp;
    }

    public OauthType getOauthType() {
        // Falls back to DEVICE_CODE when no type has been set, so this getter never returns null.
        if (oauthType == null) {
            oauthType = OauthType.DEVICE_CODE;
        }
        return oauthType;
    }

    public void setOauthType(OauthType oauthType) {
        this.oauthType = oauthType;
    }

    public List<DuerDevice> getDuerDeviceList() {
        return duerDeviceList;
    }
    public void addDuerDevice(DuerDevice duerDevice) {
        // contains relies on DuerDevice.equals, so a device that is already present is not added
        // again.
        if (!duerDeviceList.contains(duerDevice)) {
            duerDeviceList.add(duerDevice);
        }
    }

    public DuerDevice getCurrentDevice() {
        return currentDevice;
    }

    public void setCurrentDevice(DuerDevice currentDevice) {
        this.currentDevice = currentDevice;
    }
}
