/*
 * Shows a speaker control screen: buttons send speaker requests through the current device's
 * ControllerManager, and the speaker status the manager reports back arrives in onDataChanaged,
 * which writes it into the text box as formatted JSON. The fragment registers itself as the
 * speaker observer when its content view is built and unregisters in onDestroyView, so replies
 * reach it only while its views exist. The ViewHolder looks up each widget once, and both the
 * click listeners and the observer callback reach the widgets through it.
 */
package tellevan.com.dueros.dlp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.duer.smartmate.proxy.bean.SpeakerMessage;
import com.baidu.duer.smartmate.proxy.controller.ControllerManager;
import com.baidu.duer.smartmate.proxy.controller.DCSDataObserver;

import tellevan.com.dueros.DemoApp;
import tellevan.com.dueros.base.BaseFragment;
import tellevan.com.dueros.util.DemoUtils;
import tellevan.com.matedemo.R;

/**
 * 音量拓展协议。
 */

public class SpeakerDemo extends BaseFragment implements DCSDataObserver<SpeakerMessage> {
    ViewHolder viewHolder;
    ControllerManager controllerManager;


    @Override
    public View onCreateContentViewCompat(LayoutInflater inflater, ViewGroup fragment, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.speaker, fragment, false);
    }

    @Override
    public void onContentViewCreated(View contentView) {
        // The holder is built before the observer is registered because onDataChanaged
        // dereferences viewHolder, and a status reply arriving earlier would hit a null field.
        viewHolder = new ViewHolder(contentView);
        // The manager comes from whichever device the app reports as current when the view is
        // built, and every listener below keeps using that one instance.
        controllerManager = DemoApp.getInstance().getCurrentDevice()
                                   .getControllerManager();
        controllerManager.registerSpeakerObserver(this);

        viewHolder.getstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks for the status; the answer is not returned here but shows up later
                // through onDataChanaged.
                controllerManager.getSpeakerStatus();
            }
        });
        viewHolder.mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controllerManager.setSpeakerMute(true);
            }
        });
        viewHolder.cancelMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controllerManager.setSpeakerMute(false);
            }
        });
        viewHolder.setAdjustVolumePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a fixed step of 10, the minus button passes -10, and the setVolume button
                // passes a fixed 50.
                controllerManager.setAdjustVolume(10);
            }
        });
        viewHolder.setAdjustVolumeSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controllerManager.setAdjustVolume(-10);
            }
        });
        viewHolder.setVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controllerManager.setVolume(50);
            }
        });

    }

    @Override
    public void onDataChanaged(String key, SpeakerMessage value) {
        // A null status shows a placeholder message instead of being passed to the JSON formatter.
        viewHolder.edittext.setText(value != null ? DemoUtils.toFormatJson(value) : "数据为空");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // controllerManager is assigned only in onContentViewCreated, so the check covers a view
        // torn down before that method ran.
        if (controllerManager != null) {
            controllerManager.unregisterSpeakerObserver(this);
        }
    }

    public class ViewHolder {
        public EditText edittext;
        public Button getstatus;
        public Button mute;
        public Button cancelMute;
        public Button setAdjustVolumePlus;
        public Button setVolume;
        public Button setAdjustVolumeSub;

        public ViewHolder(View view) {
            edittext = (EditText) view.findViewById(R.id.edittext);
            getstatus = (Button) view.findViewById(R.id.getstatus);
            mute = (Button) view.findViewById(R.id.mute);
            cancelMute = (Button) view.findViewById(R.id.cancel_mute);
            setAdjustVolumePlus = (Button) view.findViewById(R.id.setAdjustVolume_plus);
            setAdjustVolumeSub = (Button) view.findViewById(R.id.setAdjustVolume_sub);
            setVolume = (Button) view.findViewById(R.id.setVolume);
        }
    }

}
