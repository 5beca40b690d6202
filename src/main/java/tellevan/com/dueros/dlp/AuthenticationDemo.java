/*
 * Shows authentication replies of the current device and starts its verification and pairing
 * steps. Verification is started on the device object, while the two pairing buttons go through
 * the controller manager. The replies arrive in onDataChanaged, which prints them as JSON and
 * passes the verification flag back to the controller manager. The observer is registered with the
 * view and removed in onDestroyView.
 */
package tellevan.com.dueros.dlp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baidu.duer.smartmate.protocol.dlp.bean.autentication.DeviceCodePairReturnPayload;
import com.baidu.duer.smartmate.proxy.bean.AuthenticationMessage;
import com.baidu.duer.smartmate.proxy.controller.AuthenticationObserver;
import com.baidu.duer.smartmate.proxy.controller.ControllerManager;

import tellevan.com.dueros.DemoApp;
import tellevan.com.dueros.base.BaseFragment;
import tellevan.com.dueros.util.DemoUtils;
import tellevan.com.matedemo.R;

public class AuthenticationDemo extends BaseFragment implements AuthenticationObserver {

    ViewHolder viewHolder = null;
    ControllerManager controllerManager;

    @Override
    public View onCreateContentViewCompat(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.authentication, viewGroup, false);
    }

    @Override
    public void onContentViewCreated(View rootView) {
        // Fetched first because the pairing buttons and the callback below both use it.
        controllerManager = DemoApp.getInstance().getCurrentDevice().getControllerManager();
        // viewHolder is assigned before the observer is registered, since onDataChanaged writes
        // to viewHolder.
        viewHolder = new ViewHolder(rootView);
        controllerManager.registerAuthenticationObserver(this);
        viewHolder.btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called on the current device itself, not on controllerManager like the two
                // pairing buttons.
                DemoApp.getInstance().getCurrentDevice().verifyUser();
            }
        });

        viewHolder.btnBduss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                controllerManager.passportPair();

            }
        });

        viewHolder.btnThirdKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pairs using the fixed key string given here.
                controllerManager.thirdPartyPair("Your third login key");
            }
        });

    }


    @Override
    public void onDataChanaged(String event, AuthenticationMessage data) {
        viewHolder.edittext.setText(DemoUtils.toFormatJson(data));
        // Forwards each message's verification result, so the controller manager's flag follows
        // the latest reply.
        controllerManager.setVerifySucc(data.isVerifySucc());
    }

    /**
     * Device-code pairing replies are received but not acted on.
     */
    @Override
    public void onDeviceCodePairReturn(DeviceCodePairReturnPayload deviceCodePairReturnPayload) {

    }

    public class ViewHolder {
        public EditText edittext;
        public Button getstatus;
        public Button btnVerify;
        public Button btnBduss;
        public LinearLayout buttonLayout;
        public Button btnThirdKey;

        public ViewHolder(View rootView) {
            edittext = (EditText) rootView.findViewById(R.id.edittext);
            getstatus = (Button) rootView.findViewById(R.id.getstatus);
            // The status button is hidden and gets no listener on this screen.
            getstatus.setVisibility(View.GONE);
            btnVerify = (Button) rootView.findViewById(R.id.btn_verify);
            btnBduss = (Button) rootView.findViewById(R.id.btn_bduss);
            buttonLayout = (LinearLayout) rootView.findViewById(R.id.button_layout);
            btnThirdKey = (Button) rootView.findViewById(R.id.btn_thirdkey);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The check skips unregistering if onContentViewCreated never assigned controllerManager.
        if (controllerManager != null) {
            controllerManager.unregisterAuthenticationObserver(this);
        }
    }


}
