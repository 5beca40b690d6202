/*
 * Shows alert messages the speaker asks the phone to display. It registers for render-alert data
 * when the view is made, appends each message as it arrives, and unregisters when the view is
 * destroyed.
 */
package tellevan.com.dueros.dlp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.duer.smartmate.proxy.bean.AlertMessage;
import com.baidu.duer.smartmate.proxy.controller.ControllerManager;
import com.baidu.duer.smartmate.proxy.controller.DCSDataObserver;

import tellevan.com.dueros.DemoApp;
import tellevan.com.dueros.base.BaseFragment;
import tellevan.com.dueros.util.DemoUtils;
import tellevan.com.matedemo.R;

/**
 * 系统闹钟控件：显示音箱发来、要在手机上展示的闹钟消息。
 */
public class RenderAlertDemo extends BaseFragment implements DCSDataObserver<AlertMessage> {

    ControllerManager controllerManager;
    TextView textView;

    @Override
    public View onCreateContentViewCompat(LayoutInflater inflater, ViewGroup fragment, Bundle savedInstanceState) {
        // Reuses the speech card layout for its text_view.
        return inflater.inflate(R.layout.speech_card, fragment, false);
    }

    @Override
    public void onContentViewCreated(View contentView) {
        textView = (TextView) contentView.findViewById(R.id.text_view);
        controllerManager = DemoApp.getInstance().getCurrentDevice().getControllerManager();
        controllerManager.registerRenderAlertObserver(this);
    }

    @Override
    public void onDataChanaged(String event, AlertMessage data) {
        // Each message adds the event name on one line and the formatted JSON below it, so the
        // text keeps growing.
        textView.append("\n" + event + "\n" + DemoUtils.toFormatJson(data));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (controllerManager != null) {
            // Null when the view was never set up, so nothing is unregistered.
            controllerManager.unregisterRenderAlertObserver(this);
        }
    }
}
