// Stand-in for the account sign-in service the smart-speaker SDK talks to. A run places the account on
// this phone (SignIn.account, null = none) and whether the server answers (SignIn.online); the
// signed-in user is kept in the application's SharedPreferences, so it lasts across screens and starts.
package com.baidu.duer.smartmate.standin;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

public class SignIn {
    public static String account;
    public static boolean online = true;

    private static SharedPreferences prefs() {
        return ActivityThread.currentApplication().getSharedPreferences("standin_signin", Context.MODE_PRIVATE);
    }

    public static String currentUser() {
        return prefs().getString("user", null);
    }

    public static void set(String user) {
        prefs().edit().putString("user", user).commit();
    }

    public static void reset() {
        account = null;
        online = true;
        set(null);
    }
}
