// Stand-in for the smart-speaker SDK's result callback that carries a value.
package com.baidu.duer.smartmate.out.oauth;

public interface IResponseWithParamCallback<T> {
    void onSuccess(T value);

    void onError(long code, String msg);
}
