/*
 * Logs the assistant's dialogue to a text view. Recognized voice queries and the cards rendered in
 * reply arrive as RenderPayload objects through a render observer, and each one is appended to the
 * same view, so the log grows for as long as the screen is shown. The observer is created with the
 * fragment, registered on the current device's ControllerManager once the view exists, and removed
 * in onDestroyView before the superclass teardown.
 */
package tellevan.com.dueros.dlp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.duer.smartmate.protocol.dlp.bean.screen.ImageListCardPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.screen.ListCardPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.screen.RenderPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.screen.RenderType;
import com.baidu.duer.smartmate.protocol.dlp.bean.screen.RenderVoiceInputTextPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.screen.StandardCardPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.screen.TextCardPayload;
import com.baidu.duer.smartmate.proxy.controller.ControllerManager;
import com.baidu.duer.smartmate.proxy.controller.DCSDataObserver;

import tellevan.com.dueros.DemoApp;
import tellevan.com.dueros.base.BaseFragment;
import tellevan.com.matedemo.R;

/**
 * 监听对话消息和页面消息
 */

public class SpeechAndCardDemo extends BaseFragment {

    ControllerManager controllerManager;
    TextView textView; // 显示消息的tv

    @Override
    public View onCreateContentViewCompat(LayoutInflater inflater, ViewGroup fragment, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.speech_card, fragment, false);
    }

    @Override
    public void onContentViewCreated(View contentView) {
        // The text view is looked up before registering because the callback appends to it as soon
        // as data arrives.
        textView = (TextView) contentView.findViewById(R.id.text_view);
        controllerManager = DemoApp.getInstance().getCurrentDevice()
                                   .getControllerManager();
        // Registered here and removed in onDestroyView.
        controllerManager.registerRenderObserver(observer);
    }

    /**
     * Built as a field initializer, so a single instance exists from construction and the same
     * reference is passed to both register and unregister.
     */
    DCSDataObserver<RenderPayload> observer = new DCSDataObserver<RenderPayload>() {

        @Override
        public void onDataChanaged(String key, RenderPayload value) {
            // Each branch casts by render type, so a payload must be the subclass that matches its
            // type. For example, a LIST_CARD payload is read as ListCardPayload and only its title
            // is printed, while any type not listed falls through to its raw JSON.
            if (value.getRenderType() == RenderType.VOICE_INPUT_TEXT) { //语音识别结果
                RenderVoiceInputTextPayload p = (RenderVoiceInputTextPayload) value;
                // A query is written on a new line as its type in parentheses followed by its
                // text, without the dashed separator that formatPrint adds after responses.
                textView.append("\n");
                textView.append("query::(" + p.getType() + ")");
                textView.append(p.getText());
            } else if (value.getRenderType() == RenderType.TEXT_CARD) { //文本卡片
                TextCardPayload p = (TextCardPayload) value;
                formatPrint(p.getContent());
            } else if (value.getRenderType() == RenderType.STANDARD_CARD) { //标准卡片
                StandardCardPayload p = (StandardCardPayload) value;
                formatPrint(p.getContent());
            } else if (value.getRenderType() == RenderType.LIST_CARD) { //列表卡片
                ListCardPayload p = (ListCardPayload) value;
                formatPrint(p.getTitle());
            } else if (value.getRenderType() == RenderType.IMAGE_LIST_CARD) { //图片卡片
                ImageListCardPayload p = (ImageListCardPayload) value;
                formatPrint(p.getJson());
            } else { //其他消息
                formatPrint(value.getJson());
            }
        }
    };

    /**
     * Appends one response block: a line reading response::, then the content on its own line,
     * then a dashed separator line.
     */
    private void formatPrint(String content) {
        textView.append("\n");
        textView.append("response::");
        textView.append("\n");
        textView.append(content);
        textView.append("\n");
        textView.append("---------------------------------------------------------------------");

    }

    @Override
    public void onDestroyView() {
        if (controllerManager != null) {
            controllerManager.unregisterRenderObserver(observer);
        }
        super.onDestroyView();
    }
}
