// Stand-in for the account SDK's login result: adds the user id and the login session.
package cn.com.broadlink.base;

public class BLLoginResult extends BLBaseResult {

    private final String mUserId;
    private final String mSession;

    public BLLoginResult(int status, String msg, String userId, String session) {
        super(status, msg);
        mUserId = userId;
        mSession = session;
    }

    public String a() {
        return mSession;
    }

    public String e() {
        return mUserId;
    }
}
