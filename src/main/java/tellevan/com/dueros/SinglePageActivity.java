/*
 * Shows one DuerSDK web page fragment, chosen by the WebType in the launching intent's TYPE extra.
 * The back key walks back through that page's history before it closes the activity. UNICAST,
 * ORDER_CENTER and CHAT_FLOW pages also receive DemoApp's current device, while the other types do
 * not.
 */
package tellevan.com.dueros;

import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.DuerSDK;
import com.baidu.duer.smartmate.out.WebType;
import com.baidu.duer.smartmate.web.ui.WebViewFragment;

import tellevan.com.dueros.base.BaseActivity;
import tellevan.com.matedemo.R;

public class SinglePageActivity extends BaseActivity {
    WebViewFragment webViewFragment = null;

    @Override
    public void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);

        // A missing or unlisted type leaves webViewFragment null, so nothing is placed in the
        // layout and the back key keeps its default behaviour.
        WebType webType = (WebType) getIntent().getSerializableExtra(DemoConstant.TYPE);

        if (WebType.SMARTHOME.equals(webType)) {
            webViewFragment = DuerSDK.getDuerWebViewFragment(webType, this);
        } else if (WebType.SKILLSTORE.equals(webType)) {
            webViewFragment = DuerSDK.getDuerWebViewFragment(webType, this);
        } else if (WebType.RESOURCE_ACCOUNT.equals(webType)) {
            webViewFragment = DuerSDK.getDuerWebViewFragment(webType, this);
        } else if (WebType.UNICAST.equals(webType)) {
            // The current device is passed as DemoApp holds it, which is null when nothing has
            // been picked from the device list.
            webViewFragment = DuerSDK.getDuerWebViewFragment(webType, this,
                    DemoApp.getInstance().getCurrentDevice());
        } else if (WebType.ORDER_CENTER.equals(webType)) {
            webViewFragment = DuerSDK.getDuerWebViewFragment(webType, this,
                    DemoApp.getInstance().getCurrentDevice());
        } else if (WebType.CHAT_FLOW.equals(webType)) {
            DuerDevice duerDevice = DemoApp.getInstance().getCurrentDevice();
            webViewFragment = DuerSDK.getDuerWebViewFragment(webType, this, duerDevice);
        }

        if (webViewFragment != null) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.replace(R.id.common_layout, webViewFragment);
            // commitAllowingStateLoss lets the commit go ahead even after the activity state has
            // been saved, instead of throwing.
            trans.commitAllowingStateLoss();
            trans.show(webViewFragment);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With page history the back key goes back one page and consumes the event. With no
        // history or no fragment it falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webViewFragment != null) {
            if (webViewFragment.canGoBack()) {
                webViewFragment.goBack();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
