// Stand-in for the account SDK's user-info result: the found users' id, nickname and icon.
package cn.com.broadlink.account.result;

import java.util.List;

import cn.com.broadlink.base.BLBaseResult;

public class BLGetUserInfoResult extends BLBaseResult {

    private final List<UserInfo> mInfos;

    public BLGetUserInfoResult(int status, String msg, List<UserInfo> infos) {
        super(status, msg);
        mInfos = infos;
    }

    public List<UserInfo> a() {
        return mInfos;
    }

    public static class UserInfo {
        private final String mUserId, mNickname, mIcon;

        public UserInfo(String userId, String nickname, String icon) {
            mUserId = userId;
            mNickname = nickname;
            mIcon = icon;
        }

        public String a() {
            return mUserId;
        }

        public String b() {
            return mNickname;
        }

        public String c() {
            return mIcon;
        }
    }
}
