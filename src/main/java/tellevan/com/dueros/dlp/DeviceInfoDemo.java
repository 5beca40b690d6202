/*
 * Shows information about the current device and lets the user read or set its name and unbind it.
 * Device info arrives through the observer registered when the view is built and is printed as
 * formatted JSON. The name read runs a blocking call on a new thread and posts the text back to
 * the UI thread, while the name write and the unbind take callbacks that print a fixed success or
 * failure message. onDestroyView removes the observer.
 */
package tellevan.com.dueros.dlp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.duer.smartmate.out.oauth.IResponseCallback;
import com.baidu.duer.smartmate.protocol.dlp.bean.deviceinfo.DeviceInfoPayLoad;
import com.baidu.duer.smartmate.proxy.controller.ControllerManager;
import com.baidu.duer.smartmate.proxy.controller.DCSDataObserver;

import tellevan.com.dueros.DemoApp;
import tellevan.com.dueros.base.BaseFragment;
import tellevan.com.dueros.util.DemoUtils;
import tellevan.com.matedemo.R;

public class DeviceInfoDemo extends BaseFragment implements DCSDataObserver<DeviceInfoPayLoad> {
    public static final String TAG = "DeviceInfoDemo";
    ViewHolder viewHolder;

    @Override
    public View onCreateContentViewCompat(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.device_info, viewGroup, false);
    }

    @Override
    public void onContentViewCreated(View rootView) {
        viewHolder = new ViewHolder(rootView);
        controllerManager = DemoApp.getInstance().getCurrentDevice().getControllerManager();

        // Registered after the holder exists, since onDataChanaged writes to viewHolder.edittext.
        controllerManager.registerDeviceInfoObserver(this);

        viewHolder.getstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only sends the request; the result shows up later in onDataChanaged.
                controllerManager.getDeviceInfoStatus();
            }
        });

        viewHolder.getname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is fetched synchronously, so query off the UI thread and post the result back
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // getMActivity returns the activity stored in onAttach, which is passed as
                        // the context for the name lookup.
                        final String name = DemoApp.getInstance().getCurrentDevice().syncGetDeviceName(getMActivity());
                        // Views may only be changed on the UI thread, so the name is posted back
                        // there; name is final so the inner Runnable can capture it.
                        getMActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.edittext.setText("音箱名称：" + name);

                            }
                        });
                    }
                }).start();

            }
        });
        viewHolder.setname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the name to the fixed string given here; the outcome appears in edittext
                // through the callback.
                DemoApp.getInstance().getCurrentDevice().asyncSetDeviceName(getMActivity(), "小度之家测试", new IResponseCallback() {
                    @Override
                    public void onSuccess() {
                        viewHolder.edittext.setText("设置名字成功！！！！");
                    }

                    @Override
                    public void onError(long l, String s) {
                        viewHolder.edittext.setText("设置名字失败！！！！");
                    }
                });
            }
        });
        viewHolder.unbindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unbinds the current device; success and failure each print a fixed message.
                DemoApp.getInstance().getCurrentDevice().unoauth(new IResponseCallback() {
                    @Override
                    public void onSuccess() {
                        viewHolder.edittext.setText("解绑成功");
                    }

                    @Override
                    public void onError(long l, String s) {
                        viewHolder.edittext.setText("解绑失败");
                    }
                });
            }
        });
    }

    /**
     * Assigned in onContentViewCreated; the button listeners read it when clicked, not when they
     * are created.
     */
    ControllerManager controllerManager;

    @Override
    public void onDataChanaged(String event, DeviceInfoPayLoad data) {
        // Null data shows a fixed notice instead of JSON.
        viewHolder.edittext.setText(data != null ? DemoUtils.toFormatJson(data) : "数据为空");
    }


    public class ViewHolder {
        public EditText edittext;
        public Button getstatus;
        public Button unbindBtn;
        public Button getname;
        public Button setname;
        /**
         * Kept alongside the looked-up views.
         */
        public View rootView;


        public ViewHolder(View rootView) {
            this.rootView = rootView;
            edittext = (EditText) rootView.findViewById(R.id.edittext);
            getstatus = (Button) rootView.findViewById(R.id.getstatus);
            unbindBtn = (Button) rootView.findViewById(R.id.unbind_button);
            getname = (Button) rootView.findViewById(R.id.getname);
            setname = (Button) rootView.findViewById(R.id.setname);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Skips unregistering when onContentViewCreated never assigned controllerManager.
        if (controllerManager != null) {
            controllerManager.unregisterDeviceInfoObserver(this);
        }
    }


}
