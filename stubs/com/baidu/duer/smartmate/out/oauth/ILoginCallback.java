// Stand-in for the smart-speaker SDK's login callback.
package com.baidu.duer.smartmate.out.oauth;

public interface ILoginCallback {
    void onCancel();

    void onError(int errorCode, String msg);

    void onCompleted();
}
