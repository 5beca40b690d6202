/*
 * Exchanges free-form data with the device over the third-party channel of the current device's
 * ControllerManager. The button sends a fixed greeting string, and every message received while
 * the view exists is appended to the text box along with its event key. Registration happens in
 * onContentViewCreated and is undone in onDestroyView.
 */
package tellevan.com.dueros.dlp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.duer.smartmate.proxy.controller.ControllerManager;
import com.baidu.duer.smartmate.proxy.controller.DCSDataObserver;

import tellevan.com.dueros.DemoApp;
import tellevan.com.dueros.base.BaseFragment;
import tellevan.com.matedemo.R;

/**
 * 本 Demo 演示第三方数据传输协议的使用，及对发送和接收数据的处理
 */

public class ThirdPartyDemo extends BaseFragment implements DCSDataObserver<String> {

    ControllerManager controllerManager;

    public Button sendBtn; // 发送数据的Btn

    public EditText textView; // 显示发送的数据及结果。



    @Override
    public View onCreateContentViewCompat(LayoutInflater inflater, ViewGroup fragment, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.third_party_demo, fragment, false);
    }

    @Override
    public void onContentViewCreated(View contentView) {

        controllerManager = DemoApp.getInstance().getCurrentDevice()
                .getControllerManager();
        sendBtn = (Button) contentView.findViewById(R.id.send_btn);
        // The text box is bound before registering because incoming messages are appended to it.
        textView = (EditText) contentView.findViewById(R.id.text_view);
        // Unregistered in onDestroyView.
        controllerManager.registerThirdPartyObserver(this);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送数据
                controllerManager.sendDataByThirdParty("hello dueros");
            }
        });
    }

    @Override
    public void onDataChanaged(String key, String value) {
        // Each message adds an event line and a message line, but no newline follows the message,
        // so the next event: label starts on the same line as the previous message.
        textView.append("event:");
        textView.append(key);
        textView.append("\n");
        textView.append("message:");
        textView.append(value);
    }

    @Override
    public void onDestroyView() {
        if (controllerManager != null) {
            controllerManager.unregisterThirdPartyObserver(this);
        }

        super.onDestroyView();
    }
}
