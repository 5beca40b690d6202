// Stand-in for the smart-speaker SDK's account info: built from the signed-in user name.
package com.baidu.duer.smartmate.out;

public class BaiduUserInfo {
    private final String mUserName;

    BaiduUserInfo(String userName) {
        mUserName = userName;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getPortrait() {
        return "portrait/" + mUserName + ".jpg";
    }

    public String getDumiUid() {
        return "uid" + Integer.toHexString(mUserName.hashCode());
    }
}
