/*
 * Routes an account action, named by a string with its arguments in a JSON object, to a static
 * BLAccount call and returns a string built by c.a. Each branch reads its fields with optString,
 * so a missing key becomes an empty string rather than throwing. Login-type actions put msg,
 * userId and loginSession into a map. ModifyPassword and SendVerificationCode put only msg, and
 * GetUserInfo may add nickname and icon. dispatch is static and needs no instance from
 * getInstance.
 */
package cn.com.broadlink.blletasync;

import android.text.TextUtils;

import cn.com.broadlink.account.BLAccount;
import cn.com.broadlink.account.params.BLRegistParam;
import cn.com.broadlink.account.result.BLGetUserInfoResult;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLLoginResult;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class AccountActionHandler implements Serializable {

    /**
     * Created on the first getInstance call and then returned on every later call.
     */
    private static AccountActionHandler instance = null;

    private AccountActionHandler() {
    }

    public static AccountActionHandler getInstance() {
        // Locking on the class object makes the null check and the assignment one step, so two
        // threads calling at once still end up sharing one instance.
        synchronized (AccountActionHandler.class) {
            if (instance == null) {
                instance = new AccountActionHandler();
            }
        }

        return instance;
    }

    /**
     * Returns the value of the last c.a call its branch makes; the early returns hand back
     * c.a(-3002) for an empty companyId or an empty or unknown use. Every recognised action reads
     * from jsonObject, so it must not be null for those actions.
     */
    public static String dispatch(String action, JSONObject jsonObject) {
        String result = null;
        if ("LoginWithOauth".equals(action)
                || "LoginWithPassword".equals(action)
                || "LoginWithVerificationCode".equals(action)
                || "Regist".equals(action)
                || "ResetPassword".equals(action)) {

            // Each of the five login-type branches below assigns this from a BLAccount call before
            // the shared map is built.
            BLLoginResult loginResult = null;

            if ("LoginWithOauth".equals(action)) {
                String companyId = jsonObject.optString("companyId");
                String accountId = jsonObject.optString("accountId");
                String accessToken = jsonObject.optString("accessToken");
                String topsign = jsonObject.optString("topsign");
                String nickName = jsonObject.optString("nickName");
                String iconUrl = jsonObject.optString("iconUrl");
                if (TextUtils.isEmpty(companyId)) {
                    return c.a(-3002);
                }
                // The company match ignores case: "broadlink" upper-cases to "BROADLINK", so only
                // the access token is passed on. The other five fields read above are dropped.
                if (companyId.toUpperCase().equals("BROADLINK")) {
                    loginResult = BLAccount.a(accessToken);
                } else {
                    loginResult = BLAccount.a(companyId, accountId, accessToken, topsign, nickName, iconUrl);
                }
            } else if ("LoginWithPassword".equals(action)) {
                String username = jsonObject.optString("username");
                String password = jsonObject.optString("password");
                loginResult = BLAccount.b(username, password);
            } else if ("LoginWithVerificationCode".equals(action)) {
                String phone = jsonObject.optString("phone");
                String countryCode = jsonObject.optString("countryCode");
                String verificationCode = jsonObject.optString("vcode");
                loginResult = BLAccount.a(phone, countryCode, verificationCode);
            } else if ("Regist".equals(action)) {
                String phone = jsonObject.optString("phone");
                String countryCode = jsonObject.optString("countryCode");
                String password = jsonObject.optString("password");
                String nickname = jsonObject.optString("nickname");
                String gender = jsonObject.optString("gender");
                String birthday = jsonObject.optString("birthday");
                String icon = jsonObject.optString("icon");
                String verificationCode = jsonObject.optString("vcode");

                BLRegistParam param = new BLRegistParam();
                param.a(phone);
                param.d(countryCode);
                param.b(password);
                param.c(nickname);
                param.e(gender);
                param.h(birthday);
                param.g(verificationCode);

                File file = null;
                // The icon path is optional. When it is empty, neither the param field nor a File
                // is set, and file stays null for the call below.
                if (!TextUtils.isEmpty(icon)) {
                    param.f(icon);
                    file = new File(icon);
                }

                loginResult = BLAccount.a(param, file);
            } else if ("ResetPassword".equals(action)) {
                String phone = jsonObject.optString("phone");
                String verificationCode = jsonObject.optString("vcode");
                String newPassword = jsonObject.optString("newPassword");
                loginResult = BLAccount.b(phone, verificationCode, newPassword);
            }
            // All five login-type actions share this reply shape, with loginResult.b() passed to
            // c.a alongside the map.
            HashMap<String, Object> map = new HashMap<>();
            map.put("msg", loginResult.c());
            map.put("userId", loginResult.e());
            map.put("loginSession", loginResult.a());
            result = c.a(loginResult.b(), map);
        } else if ("ModifyPassword".equals(action)
                || "SendVerificationCode".equals(action)) {

            BLBaseResult baseResult = null;

            if ("ModifyPassword".equals(action)) {
                String oldPassword = jsonObject.optString("oldPassword");
                String newPassword = jsonObject.optString("newPassword");
                baseResult = BLAccount.e(oldPassword, newPassword);
            } else if ("SendVerificationCode".equals(action)) {

                String phone = jsonObject.optString("phone");
                String countryCode = jsonObject.optString("countryCode");
                String use = jsonObject.optString("use");

                // An empty or unrecognised "use" returns -3002 before any request is made, so
                // baseResult is set whenever the reply below is built.
                if (TextUtils.isEmpty(use)) {
                    return c.a(-3002);
                } else if (use.equals("regist")) {
                    baseResult = BLAccount.d(phone, countryCode);
                } else if (use.equals("login")) {
                    baseResult = BLAccount.c(phone, countryCode);
                } else if (use.equals("resetPassword")) {
                    baseResult = BLAccount.b(phone);
                } else {
                    return c.a(-3002);
                }
            }

            // These replies carry only the msg entry, unlike the login-type replies above.
            HashMap<String, Object> map = new HashMap<>();
            map.put("msg", baseResult.c());
            result = c.a(baseResult.b(), map);
        } else if ("GetUserInfo".equals(action)) {
            // A missing userId reads as an empty string and is still sent as a one-element list.
            String userId = jsonObject.optString("userId");
            List<String> userIds = new ArrayList<>();
            userIds.add(userId);
            BLGetUserInfoResult getUserInfoResult = BLAccount.a(userIds);
            HashMap<String, Object> map = new HashMap<>();
            map.put("msg", getUserInfoResult.c());
            // nickname and icon are added only when d() is true, the list is non-null and an
            // entry's a() equals the requested userId. The loop stops at the first match, and
            // otherwise the map holds just msg.
            if (getUserInfoResult.d()) {
                List<BLGetUserInfoResult.UserInfo> userInfoList = getUserInfoResult.a();
                if (userInfoList != null) {
                    for (BLGetUserInfoResult.UserInfo userInfo : userInfoList) {
                        if (userId.equals(userInfo.a())) {
                            map.put("nickname", userInfo.b());
                            map.put("icon", userInfo.c());
                            break;
                        }
                    }
                }
            }
            result = c.a(getUserInfoResult.b(), map);
        } else {
            // An action outside every name checked above makes no BLAccount call and never reads
            // jsonObject.
            result = c.a(-3007);
        }
        return result;
    }

}
