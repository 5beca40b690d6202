/*
 * Shows alert data of the current device and lets the user query or delete alerts. When the view
 * is built, the fragment takes the controller manager of the current device, registers itself as
 * alert observer and wires two buttons; replies reach onDataChanaged, which prints them as
 * formatted JSON. onDestroyView unregisters the observer, so the registration lasts only as long
 * as the view.
 */
package tellevan.com.dueros.dlp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.duer.smartmate.proxy.bean.AlertMessage;
import com.baidu.duer.smartmate.proxy.controller.ControllerManager;
import com.baidu.duer.smartmate.proxy.controller.DCSDataObserver;

import tellevan.com.dueros.DemoApp;
import tellevan.com.dueros.base.BaseFragment;
import tellevan.com.dueros.util.DemoUtils;
import tellevan.com.matedemo.R;

public class AlertDemo extends BaseFragment implements DCSDataObserver<AlertMessage> {

    ViewHolder viewHolder;

    @Override
    public View onCreateContentViewCompat(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.alert,viewGroup,false);
    }

    ControllerManager controllerManager;

    @Override
    public void onContentViewCreated(View rootView ) {
        // The holder is built before registering, because onDataChanaged writes to its text field.
        viewHolder = new ViewHolder(rootView);
        controllerManager = DemoApp.getInstance().getCurrentDevice().getControllerManager();
        controllerManager.registerAlertObserver(this);
        viewHolder.getstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controllerManager.getAlertStatus();
            }
        });
        viewHolder.deleteAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String token = viewHolder.deleteAlertToken.getText().toString().trim();
                // The token is trimmed first, so input made only of spaces counts as empty and
                // shows a toast instead of calling deleteAlert.
                if(TextUtils.isEmpty(token)) {
                    Toast.makeText(getMActivity(),"请输入要删除的alert的token值",Toast.LENGTH_SHORT).show();
                } else {
                    controllerManager.deleteAlert(token);
                }
            }
        });
    }

    @Override
    public void onDataChanaged(String event, AlertMessage data) {
        // A null message shows a fixed notice rather than JSON.
        viewHolder.edittext.setText(data != null ? DemoUtils.toFormatJson(data) : "数据信息为空");
    }



    public class ViewHolder{
        public EditText edittext;
        public Button getstatus;
        public Button deleteAlert;
        public EditText deleteAlertToken;
        public ViewHolder(View rootView){
            edittext = (EditText)rootView.findViewById(R.id.edittext);
            getstatus = (Button)rootView.findViewById(R.id.getstatus);
            deleteAlert = (Button)rootView.findViewById(R.id.deleteAlert);
            deleteAlertToken = (EditText)rootView.findViewById(R.id.delete_alert_token);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // controllerManager is only assigned in onContentViewCreated; the check skips
        // unregistering when it was never set.
        if(controllerManager != null)
        {
            controllerManager.unregisterAlertObserver(this);
        }
    }


}
