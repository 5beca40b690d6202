// Stand-in for the smart-speaker SDK's observer of what a speaker sends (event name and payload).
package com.baidu.duer.smartmate.proxy.controller;

public interface DCSDataObserver<T> {
    void onDataChanaged(String event, T data);
}
