// Stand-in for the smart-speaker SDK's logout callback.
package com.baidu.duer.smartmate.out.oauth;

public interface LogoutAccountCallback {
    void onComplete();
}
