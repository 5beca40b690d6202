// Stand-in for the account SDK's sign-in service: an in-process account server (accounts by phone,
// verification codes per phone and use with an SMS inbox a run reads, the logged-in session).
package cn.com.broadlink.account;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import cn.com.broadlink.account.params.BLRegistParam;
import cn.com.broadlink.account.result.BLGetUserInfoResult;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLLoginResult;

public final class BLAccount {

    private static final class Account {
        String userId, password, nickname, icon, countryCode;
    }

    private static final Map<String, Account> sAccounts = new HashMap<>(); // by phone, or company/account
    private static final Map<String, String> sCodes = new HashMap<>();      // "use:phone" -> pending code
    private static final Map<String, String> sInbox = new HashMap<>();      // phone -> last code sent
    private static final Map<String, Account> sSessions = new HashMap<>();
    private static final Random sRandom = new Random();
    private static Account sCurrent;

    public static synchronized void reset() {
        sAccounts.clear();
        sCodes.clear();
        sInbox.clear();
        sSessions.clear();
        sCurrent = null;
    }

    // the SMS inbox: the last code sent to this phone
    public static synchronized String lastCode(String phone) {
        return sInbox.get(phone);
    }

    // send a code: d regist, c login, b resetPassword
    public static BLBaseResult d(String phone, String countryCode) {
        return send(phone, "regist", false);
    }

    public static BLBaseResult c(String phone, String countryCode) {
        return send(phone, "login", true);
    }

    public static BLBaseResult b(String phone) {
        return send(phone, "resetPassword", true);
    }

    // register, then log in
    public static synchronized BLLoginResult a(BLRegistParam p, File iconFile) {
        if (sAccounts.containsKey(p.phone)) {
            return fail(-1002, "phone already registered");
        }
        if (!takeCode("regist", p.phone, p.vcode)) {
            return fail(-1001, "wrong verification code");
        }
        Account acc = newAccount(p.phone, p.nickname, p.icon);
        acc.password = p.password;
        acc.countryCode = p.countryCode;
        return login(acc);
    }

    // log in with phone and password
    public static synchronized BLLoginResult b(String username, String password) {
        Account acc = sAccounts.get(username);
        return acc != null && password.equals(acc.password) ? login(acc) : fail(-1003, "wrong account or password");
    }

    // log in with a login code
    public static synchronized BLLoginResult a(String phone, String countryCode, String vcode) {
        return takeCode("login", phone, vcode) ? login(sAccounts.get(phone)) : fail(-1001, "wrong verification code");
    }

    // reset the password with a reset code, then log in
    public static synchronized BLLoginResult b(String phone, String vcode, String newPassword) {
        if (!takeCode("resetPassword", phone, vcode)) {
            return fail(-1001, "wrong verification code");
        }
        Account acc = sAccounts.get(phone);
        acc.password = newPassword;
        return login(acc);
    }

    // change the logged-in account's password
    public static synchronized BLBaseResult e(String oldPassword, String newPassword) {
        if (sCurrent == null) {
            return new BLBaseResult(-1004, "not logged in");
        }
        if (!oldPassword.equals(sCurrent.password)) {
            return new BLBaseResult(-1003, "wrong password");
        }
        sCurrent.password = newPassword;
        return new BLBaseResult(0, "ok");
    }

    public static synchronized BLGetUserInfoResult a(List<String> userIds) {
        List<BLGetUserInfoResult.UserInfo> infos = new ArrayList<>();
        for (Account acc : sAccounts.values()) {
            if (userIds.contains(acc.userId)) {
                infos.add(new BLGetUserInfoResult.UserInfo(acc.userId, acc.nickname, acc.icon));
            }
        }
        return infos.isEmpty() ? new BLGetUserInfoResult(-1005, "user not found", null)
                : new BLGetUserInfoResult(0, "ok", infos);
    }

    // OAuth, own company: the access token is an earlier login session
    public static synchronized BLLoginResult a(String accessToken) {
        Account acc = sSessions.get(accessToken);
        return acc != null ? login(acc) : fail(-1006, "invalid access token");
    }

    // OAuth, another company: its account is made on first use
    public static synchronized BLLoginResult a(String companyId, String accountId, String accessToken,
                                               String topsign, String nickName, String iconUrl) {
        if (accessToken.isEmpty()) {
            return fail(-1006, "invalid access token");
        }
        Account acc = sAccounts.get(companyId + "/" + accountId);
        return login(acc != null ? acc : newAccount(companyId + "/" + accountId, nickName, iconUrl));
    }

    private static synchronized BLBaseResult send(String phone, String use, boolean registered) {
        if (phone.isEmpty()) {
            return new BLBaseResult(-1000, "phone is empty");
        }
        if (sAccounts.containsKey(phone) != registered) {
            return registered ? new BLBaseResult(-1005, "account not found")
                    : new BLBaseResult(-1002, "phone already registered");
        }
        String code = String.format("%06d", sRandom.nextInt(1000000));
        sCodes.put(use + ":" + phone, code);
        sInbox.put(phone, code);
        return new BLBaseResult(0, "ok");
    }

    // a right code is used up; a wrong one leaves it pending
    private static boolean takeCode(String use, String phone, String code) {
        return !code.isEmpty() && sCodes.remove(use + ":" + phone, code);
    }

    private static Account newAccount(String key, String nickname, String icon) {
        Account acc = new Account();
        acc.userId = String.valueOf(10001 + sAccounts.size());
        acc.nickname = nickname;
        acc.icon = icon;
        sAccounts.put(key, acc);
        return acc;
    }

    private static BLLoginResult login(Account acc) {
        String session = UUID.randomUUID().toString();
        sSessions.put(session, acc);
        sCurrent = acc;
        return new BLLoginResult(0, "ok", acc.userId, session);
    }

    private static BLLoginResult fail(int status, String msg) {
        return new BLLoginResult(status, msg, null, null);
    }
}
