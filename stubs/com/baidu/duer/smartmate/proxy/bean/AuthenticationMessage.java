// Stand-in for the smart-speaker SDK's authentication result (plain fields, printed as JSON).
package com.baidu.duer.smartmate.proxy.bean;

public class AuthenticationMessage {
    private final String type;
    private final boolean verifySucc;
    private final String user;

    public AuthenticationMessage(String type, boolean verifySucc, String user) {
        this.type = type;
        this.verifySucc = verifySucc;
        this.user = user;
    }

    public boolean isVerifySucc() {
        return verifySucc;
    }
}
