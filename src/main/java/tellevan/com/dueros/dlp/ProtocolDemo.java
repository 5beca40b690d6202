/*
 * Sends typed text to the current speaker as a query and logs the rendered replies.
 * onContentViewCreated repurposes the alert layout, takes the device's ControllerManager, and
 * registers for render payloads. The button sends the trimmed text, onDataChanaged appends each
 * reply's JSON, and onDestroyView unregisters the observer.
 */
package tellevan.com.dueros.dlp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.duer.libcore.util.ToastUtil;
import com.baidu.duer.smartmate.protocol.dlp.bean.screen.RenderPayload;
import com.baidu.duer.smartmate.proxy.controller.ControllerManager;
import com.baidu.duer.smartmate.proxy.controller.DCSDataObserver;

import tellevan.com.dueros.DemoApp;
import tellevan.com.dueros.base.BaseFragment;
import tellevan.com.matedemo.R;

/**
 * 协议语音：把输入的文字当作语音请求发给音箱，显示音箱的回答。
 */
public class ProtocolDemo extends BaseFragment implements DCSDataObserver<RenderPayload> {

    /**
     * Null until onContentViewCreated runs, hence the check in onDestroyView.
     */
    ControllerManager controllerManager;
    EditText edittext;
    EditText queryText;

    @Override
    public View onCreateContentViewCompat(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Reuses the alert layout, which needs edittext, delete_alert_token, getstatus and
        // deleteAlert.
        return layoutInflater.inflate(R.layout.alert, viewGroup, false);
    }

    @Override
    public void onContentViewCreated(View rootView) {
        edittext = (EditText) rootView.findViewById(R.id.edittext);
        queryText = (EditText) rootView.findViewById(R.id.delete_alert_token);
        // The alert layout is reused: its token box takes the query and its delete button sends it.
        rootView.findViewById(R.id.getstatus).setVisibility(View.GONE);
        Button send = (Button) rootView.findViewById(R.id.deleteAlert);
        // The label is replaced so the button reads as a send button.
        send.setText("发送");
        controllerManager = DemoApp.getInstance().getCurrentDevice().getControllerManager();
        // Replies are not returned by sendTextQuery; they arrive later through onDataChanaged.
        controllerManager.registerRenderObserver(this);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means input made only of spaces counts as empty and is warned about;
                // the trimmed text is what gets sent.
                String query = queryText.getText().toString().trim();
                if (TextUtils.isEmpty(query)) {
                    ToastUtil.toastWarnning(getMActivity(), "请输入要发送的语音文字");
                } else {
                    controllerManager.sendTextQuery(query);
                }
            }
        });
    }

    @Override
    public void onDataChanaged(String event, RenderPayload data) {
        // Appends rather than replaces, keeping a running log with one payload's JSON per line.
        edittext.append(data.getJson() + "\n");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (controllerManager != null) {
            controllerManager.unregisterRenderObserver(this);
        }
    }
}
