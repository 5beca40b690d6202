/*
 * Lets JavaScript in an Android WebView reach HomateApHelper through @JavascriptInterface methods,
 * and logs the results under the tag Orvibo. A single helper is fetched in the constructor and
 * shared by every bridge method. Each method builds an anonymous listener and passes it to the
 * helper. The three methods that take a string pass it on along with a listener that logs a
 * received string or a fixed failure message.
 */
package com.baidu.duer.smartmate.extension;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import homateap.orvibo.com.config.HomateApHelper;

public class OrviboJsInterface {

    /**
     * Set only in the constructor; every bridge method calls through this one instance.
     */
    private HomateApHelper apHelper;

    public OrviboJsInterface(Context context) {
        apHelper = HomateApHelper.a(context);
        apHelper.a(true);
    }

    /**
     * Homemate手机app和Homemate设备热点连接TCP
     */
    @JavascriptInterface
    public void homemateConnect(){
        // WebView invokes this on a background thread rather than the main thread, so anything
        // touching UI must not be added here directly.
        apHelper.a(new HomateApHelper.IHomemateConnectCallBackListener() {
            @Override
            public void a() {
                Log.d("Orvibo", "手机连接设备热点建立tcp成功");
            }

            // This int-taking callback has an empty body, so calls to it leave no log entry.
            @Override
            public void a(int i) {

            }
        });
    }

    /**
     * Homemate手机app向Homemate设备发送获取Homemate设备信息数据，并打印Homemate设备的响应。
     */
    @JavascriptInterface
    public void getDeviceInfo(String ssid){
        // The ssid argument goes to the helper unchanged.
        apHelper.a(ssid, new HomateApHelper.IHomemateSendCallBackListener() {
            @Override
            public void a(String s) {
                //接收到的响应数据
                Log.d("Orvibo", "receive data:" + s);
            }

            @Override
            public void a(int i) {
                //发送失败
                Log.d("Orvibo", "send fail");
            }
        });
    }

    /**
     * Homemate手机app向Homemate设备发送获取Wifi列表数据，并打印Homemate设备的响应。
     */
    @JavascriptInterface
    public void getWifiList(String ssid){
        apHelper.a(ssid, new HomateApHelper.IHomemateSendCallBackListener() {
            @Override
            public void a(String s) {
                //接收到的响应数据
                Log.d("Orvibo", "receive data:" + s);
            }

            @Override
            public void a(int i) {
                //发送失败
                Log.d("Orvibo", "send fail");
            }
        });
    }

    /**
     * Homemate手机app向Homemate设备发送设置路由器密码，并打印Homemate设备的响应。
     */
    @JavascriptInterface
    public void setWifiPwd(String ssid){
        apHelper.a(ssid, new HomateApHelper.IHomemateSendCallBackListener() {
            @Override
            public void a(String s) {
                //接收到的响应数据
                Log.d("Orvibo", "receive data:" + s);
            }

            @Override
            public void a(int i) {
                //发送失败
                Log.d("Orvibo", "send fail");
            }
        });
    }

    /**
     * 关闭Homemate手机app与Homemate设备热点的TCP连接
     */
    @JavascriptInterface
    public void homemateClose(){
        apHelper.a(new HomateApHelper.IHomemateOnCloseCallBackListener() {
            @Override
            public void a() {
                Log.d("Orvibo", "手机连接设备热点tcp关闭");
            }

            // Empty like the connect listener's int callback, so only the no-argument path is
            // logged.
            @Override
            public void a(int i) {

            }
        });
    }

}
