// Stand-in for the smart-speaker SDK's web page fragment: the pages' server can't be had, so its WebView
// shows generated pages (type, device, links to further pages) and hosts the page extensions
// (JS interfaces "orvibo" and "broadlink").
package com.baidu.duer.smartmate.web.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.duer.smartmate.extension.OrviboJsInterface;
import com.baidu.duer.smartmate.out.WebType;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.broadlink.blletasync.AccountActionHandler;

/**
 * Builds numbered HTML pages from the "type" and "device" fragment arguments, which must be set
 * before onCreateView. Every link click is intercepted, and the number after the page prefix is
 * parsed and passed back into openPage. canGoBack and goBack act on the WebView's own history.
 */
public class WebViewFragment extends Fragment {
    private static final String PAGE = "standin://page/";
    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(getActivity());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new OrviboJsInterface(getActivity()), "orvibo");
        mWebView.addJavascriptInterface(new BroadLinkJsInterface(), "broadlink");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                openPage(Integer.parseInt(url.substring(PAGE.length())));
                return true;
            }
        });
        openPage(1);
        return mWebView;
    }

    /** Shows stand-in page n of this fragment's type; each page links to page n + 1. */
    public void openPage(int n) {
        WebType type = (WebType) getArguments().getSerializable("type");
        String device = getArguments().getString("device");
        String html = "<html><body><h1>" + type + "</h1>"
                + (type.ordinal() >= WebType.UNICAST.ordinal() ? "<p>" + (device == null ? "无设备" : device) + "</p>" : "")
                + "<p>page " + n + "</p><a href=\"" + PAGE + (n + 1) + "\">page " + (n + 1) + "</a></body></html>";
        mWebView.loadDataWithBaseURL(PAGE + n, html, "text/html", "UTF-8", PAGE + n);
    }

    public WebView getWebView() {
        return mWebView;
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
    }

    public static class BroadLinkJsInterface {
        @JavascriptInterface
        public String broadlink(String action, String json) {
            try {
                return AccountActionHandler.dispatch(action, new JSONObject(json));
            } catch (JSONException e) {
                return null;
            }
        }
    }
}
