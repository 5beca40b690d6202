// Stand-in for the smart-speaker SDK's result callback.
package com.baidu.duer.smartmate.out.oauth;

public interface IResponseCallback {
    void onSuccess();

    void onError(long code, String msg);
}
