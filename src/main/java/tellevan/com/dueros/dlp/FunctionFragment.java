/*
 * Shows a fixed list of demo names and, on a tap, opens the matching demo screen through
 * DemoIntent, passing the tapped name as its title. Both the adapter and the click handler index
 * FUNCTIONS, so one position picks both a row's label and its switch case.
 */
package tellevan.com.dueros.dlp;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.duer.libcore.adapter.CommonAdapter;
import com.baidu.duer.libcore.adapter.ViewHolder;

import java.util.Arrays;

import tellevan.com.dueros.DemoIntent;
import tellevan.com.dueros.base.ListBaseFragment;
import tellevan.com.matedemo.R;

/**
 * 功能列表：列出当前设备的每个demo，点击后打开，标题即列表里的名字
 */
public class FunctionFragment extends ListBaseFragment {

    /**
     * The order is binding: each name's index must equal its case in onItemClick, so index 5 opens
     * the location demo. A new name needs a new case.
     */
    private static final String[] FUNCTIONS = {"音箱", "闹钟", "系统闹钟控件", "音乐播放", "设备信息", "定位信息",
            "协议语音", "授权", "语音和展示卡片", "TTS信息", "第三方数据传输"};

    @Override
    public void onViewCreated(View listview) {
        // Arrays.asList gives a fixed-size list backed by FUNCTIONS, so the rows are exactly the
        // array's entries in order.
        setAdapter(new CommonAdapter<String>(getMActivity(), R.layout.item_function, Arrays.asList(FUNCTIONS)) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.text_view, item);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes the host is a FragmentActivity, which DemoIntent takes.
        FragmentActivity activity = (FragmentActivity) getMActivity();
        // The label is read before the switch, so the opened screen's title is the text the user
        // tapped.
        String title = FUNCTIONS[position];
        // Cases 0 to 10 cover all eleven names, so there is no default branch.
        switch (position) {
            case 0:
                DemoIntent.intentToSpeakerDemo(activity, title);
                break;
            case 1:
                DemoIntent.intentToAlertDemo(activity, title);
                break;
            case 2:
                DemoIntent.intentToRenderAlertDemo(activity, title);
                break;
            case 3:
                DemoIntent.intentToAudioPlayerDemo(activity, title);
                break;
            case 4:
                DemoIntent.intentToDeviceInfoDemo(activity, title);
                break;
            case 5:
                DemoIntent.intentToLocationDemo(activity, title);
                break;
            case 6:
                DemoIntent.intentToProtocolDemo(activity, title);
                break;
            case 7:
                DemoIntent.intentToAuthenticationDemo(activity, title);
                break;
            case 8:
                DemoIntent.intentToSpeechCardDemo(activity, title);
                break;
            case 9:
                DemoIntent.intentToTTSInfoDemo(activity, title);
                break;
            case 10:
                DemoIntent.intentToThirdPartDemo(activity, title);
                break;
        }
    }
}
