// Stand-in for the account SDK's base result: a status (0 = success) and its message.
package cn.com.broadlink.base;

public class BLBaseResult {

    private final int mStatus;
    private final String mMsg;

    public BLBaseResult(int status, String msg) {
        mStatus = status;
        mMsg = msg;
    }

    public int b() {
        return mStatus;
    }

    public String c() {
        return mMsg;
    }

    /** True when the request succeeded. */
    public boolean d() {
        return mStatus == 0;
    }
}
