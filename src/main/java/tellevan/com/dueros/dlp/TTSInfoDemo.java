/*
 * Lets the user fetch and edit the device's voice (TTS) settings as JSON. The status button asks
 * the current device's ControllerManager for the settings; the reply arrives in onDataChanaged and
 * is written into the edit box as formatted JSON. The update button parses the edited box back
 * into a TTSInfoPayload and sends it. The fragment observes TTS info from onContentViewCreated
 * until onDestroyView, where it unregisters before the superclass teardown.
 */
package tellevan.com.dueros.dlp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baidu.duer.libcore.util.ToastUtil;
import com.baidu.duer.smartmate.protocol.dlp.bean.tts.TTSInfoPayload;
import com.baidu.duer.smartmate.proxy.controller.ControllerManager;
import com.baidu.duer.smartmate.proxy.controller.DCSDataObserver;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import tellevan.com.dueros.DemoApp;
import tellevan.com.dueros.base.BaseFragment;
import tellevan.com.dueros.util.DemoUtils;
import tellevan.com.matedemo.R;

/**
 * 更新音色信息。
 */
public class TTSInfoDemo extends BaseFragment implements DCSDataObserver<TTSInfoPayload> {
    ControllerManager controllerManager;
    ViewHolder viewHolder = null;

    @Override
    public View onCreateContentViewCompat(LayoutInflater inflater, ViewGroup fragment, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tts_info, fragment, false);
    }

    @Override
    public void onContentViewCreated(View contentView) {
        controllerManager = DemoApp.getInstance().getCurrentDevice()
                .getControllerManager();
        // The holder exists before registering because onDataChanaged writes into its edit box.
        viewHolder = new ViewHolder(contentView);
        controllerManager.registerTTSInfoObserver(this);
        viewHolder.getstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is not returned here; it fills the edit box later through
                // onDataChanaged, which gives the user JSON to edit before pressing update.
                controllerManager.getTTSInfoStatus();
            }
        });
        viewHolder.updateTts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is read at click time, so whatever the user has typed since the last
                // status reply is what gets sent.
                String json = viewHolder.edittext.getText().toString();
                // An empty or whitespace-only box is rejected with a warning and nothing is sent.
                if (TextUtils.isEmpty(json.trim())) {
                    ToastUtil.toastWarnning(getMActivity(), "内容不能为空，请先获取音色信息");
                    return;
                }
                // Gson maps the JSON fields onto TTSInfoPayload, so the text must match that
                // class's shape; malformed text is rejected with a warning.
                TTSInfoPayload message;
                try {
                    message = new Gson().fromJson(json, TTSInfoPayload.class);
                } catch (JsonSyntaxException e) {
                    ToastUtil.toastWarnning(getMActivity(), "内容格式错误");
                    return;
                }
                // Reached only when the text is non-blank and parsed without a syntax error.
                controllerManager.updateTTSInfo(message);
            }
        });
    }

    /**
     * As a static nested class it holds no reference to the fragment; it only caches the widget
     * lookups.
     */
    public static class ViewHolder {

        public Button getstatus;
        public Button updateTts;
        public EditText edittext;
        public View rootView;
        public LinearLayout buttonLayout;

        public ViewHolder(View view) {
            rootView = view;
            edittext = (EditText) view.findViewById(R.id.edittext);
            getstatus = (Button) view.findViewById(R.id.getstatus);
            updateTts = (Button) view.findViewById(R.id.updateTts);
            buttonLayout = (LinearLayout) view.findViewById(R.id.button_layout);
        }
    }


    @Override
    public void onDataChanaged(String key, TTSInfoPayload value) {
        // Overwrites the whole box on each report, so unsent edits are replaced by the latest
        // reported settings.
        viewHolder.edittext.setText(DemoUtils.toFormatJson(value));
    }

    @Override
    public void onDestroyView() {
        if (controllerManager != null) {
            controllerManager.unregisterTTSInfoObserver(this);
        }
        super.onDestroyView();
    }
}
