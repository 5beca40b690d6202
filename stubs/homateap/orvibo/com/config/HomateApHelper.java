// Stand-in for the vendor's soft-AP helper: a TCP link from the phone to the device placed with
// HomemateDevice.place (callbacks are called synchronously).
package homateap.orvibo.com.config;

import android.content.Context;
import android.util.Log;

public class HomateApHelper {

    private static HomateApHelper sInstance;
    private boolean mDebug;
    private HomemateDevice mDevice; // the connected device, or null

    public static synchronized HomateApHelper a(Context context) {
        if (sInstance == null) {
            sInstance = new HomateApHelper();
        }
        return sInstance;
    }

    // for tests: drop the shared helper, its link and the placed device
    public static synchronized void reset() {
        sInstance = null;
        HomemateDevice.place(null);
    }

    // log the traffic
    public void a(boolean debug) {
        mDebug = debug;
    }

    public void a(IHomemateConnectCallBackListener l) {
        mDevice = HomemateDevice.placed();
        if (mDevice != null) {
            l.a();
        } else {
            l.a(-1);
        }
    }

    public void a(String data, IHomemateSendCallBackListener l) {
        if (mDevice == null || mDevice != HomemateDevice.placed()) {
            l.a(-1);
            return;
        }
        String answer = mDevice.answer(data);
        if (mDebug) {
            Log.d("HomateApHelper", "send " + data + " -> " + answer);
        }
        l.a(answer);
    }

    public void a(IHomemateOnCloseCallBackListener l) {
        mDevice = null;
        l.a();
    }

    public interface IHomemateConnectCallBackListener {
        void a();

        void a(int code);
    }

    public interface IHomemateSendCallBackListener {
        void a(String data);

        void a(int code);
    }

    public interface IHomemateOnCloseCallBackListener {
        void a();

        void a(int code);
    }
}
