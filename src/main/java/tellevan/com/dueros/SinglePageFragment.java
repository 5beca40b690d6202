/*
 * Menu of app-specific web pages. Each of the six buttons starts SinglePageActivity with a WebType
 * under TYPE and a title under EXTRA_TITLE. SinglePageActivity then turns that type into an SDK
 * web page fragment. The chat-flow button first requires a current device in DemoApp and shows a
 * warning toast instead of navigating when there is none. The button views are looked up once
 * through the nested ViewHolder, and the listeners attached here use those cached references.
 */
package tellevan.com.dueros;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.baidu.duer.libcore.util.ToastUtil;
import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.WebType;

import tellevan.com.dueros.base.BaseFragment;
import tellevan.com.matedemo.R;

//应用专属页面
public class SinglePageFragment extends BaseFragment {

    /**
     * Set in onContentViewCreated and used only there.
     */
    ViewHolder viewHolder;

    @Override
    public View onCreateContentViewCompat(LayoutInflater inflater, ViewGroup container,
                                          Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_single_page, container, false);
    }

    @Override
    public void onContentViewCreated(View contentView) {

        // Must be built before the listeners below, since each one is attached through its fields.
        viewHolder = new ViewHolder(contentView);

        viewHolder.skillStoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // WebType is passed as a Serializable extra, and SinglePageActivity reads it back
                // with getSerializableExtra under the same key.
                intent.putExtra(DemoConstant.TYPE, WebType.SKILLSTORE);
                intent.putExtra(DemoConstant.EXTRA_TITLE, "技能商店");
                // The host activity serves both as the intent's context and as the starter, so
                // these clicks assume the fragment is attached.
                intent.setClass(getMActivity(), SinglePageActivity.class);
                getMActivity().startActivity(intent);
            }
        });

        viewHolder.smartHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(DemoConstant.TYPE, WebType.SMARTHOME);
                intent.putExtra(DemoConstant.EXTRA_TITLE, "智能家居");
                intent.setClass(getMActivity(), SinglePageActivity.class);
                getMActivity().startActivity(intent);
            }
        });

        viewHolder.resourceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(DemoConstant.TYPE, WebType.RESOURCE_ACCOUNT);
                intent.putExtra(DemoConstant.EXTRA_TITLE, "资源账号");
                intent.setClass(getMActivity(), SinglePageActivity.class);
                getMActivity().startActivity(intent);
            }
        });

        viewHolder.unicastBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // SinglePageActivity passes the current device for this type as well, whatever
                // value it holds at that moment, since no check is made on this path.
                intent.putExtra(DemoConstant.TYPE, WebType.UNICAST);
                intent.putExtra(DemoConstant.EXTRA_TITLE, "娱乐广场");
                intent.setClass(getMActivity(), SinglePageActivity.class);
                getMActivity().startActivity(intent);
            }
        });

        viewHolder.orderCenterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Like UNICAST, this type also makes SinglePageActivity pass the current device
                // without a check here.
                intent.putExtra(DemoConstant.TYPE, WebType.ORDER_CENTER);
                intent.putExtra(DemoConstant.EXTRA_TITLE, "订单中心");
                intent.setClass(getMActivity(), SinglePageActivity.class);
                getMActivity().startActivity(intent);
            }
        });

        viewHolder.chatFlowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DuerDevice duerDevice = DemoApp.getInstance().getCurrentDevice();
                // Chat-flow is the only page checked here. Without a picked device the user gets a
                // warning and no activity starts, so they must first select a device on the home
                // list.
                if (duerDevice == null) {
                    ToastUtil.toastWarnning(getMActivity(), "请先选定当前设备");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(DemoConstant.TYPE, WebType.CHAT_FLOW);
                intent.putExtra(DemoConstant.EXTRA_TITLE, "对话流H5页面");
                intent.setClass(getMActivity(), SinglePageActivity.class);
                getMActivity().startActivity(intent);
            }
        });
    }

    /**
     * Caches the six buttons of layout_single_page. Each ID must exist in that layout, or its
     * field is null and attaching a listener to it throws.
     */
    public static class ViewHolder {
        public View rootView;
        public Button smartHomeBtn;
        public Button skillStoreBtn;
        public Button resourceBtn;
        public Button unicastBtn;
        public Button orderCenterBtn;
        public Button chatFlowBtn;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.smartHomeBtn = (Button) rootView.findViewById(R.id.btn_smarthome);
            this.skillStoreBtn = (Button) rootView.findViewById(R.id.btn_skillstore);
            this.resourceBtn = (Button) rootView.findViewById(R.id.btn_resource);
            this.unicastBtn = (Button) rootView.findViewById(R.id.btn_unicast);
            this.orderCenterBtn = (Button) rootView.findViewById(R.id.btn_order_center);
            this.chatFlowBtn = (Button) rootView.findViewById(R.id.btn_chat_flow);
        }
    }

}
