/*
 * Sends the phone's last known position to the current speaker and shows the position reports that
 * come back. onContentViewCreated takes the current device's ControllerManager and registers this
 * fragment as its location observer. The send button reads a cached fix and calls sendLocation,
 * onDataChanaged writes each report into the text box, and onDestroyView unregisters the observer.
 */
package tellevan.com.dueros.dlp;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baidu.duer.libcore.util.ToastUtil;
import com.baidu.duer.smartmate.proxy.controller.ControllerManager;
import com.baidu.duer.smartmate.proxy.controller.DCSDataObserver;

import tellevan.com.dueros.DemoApp;
import tellevan.com.dueros.base.BaseFragment;
import tellevan.com.matedemo.R;

/**
 * 定位信息：把手机的位置发给音箱，并显示音箱报回的位置。
 */
public class LocationDemo extends BaseFragment implements DCSDataObserver<String> {

    /**
     * Null until onContentViewCreated runs, hence the check in onDestroyView.
     */
    ControllerManager controllerManager;
    EditText textView;

    @Override
    public View onCreateContentViewCompat(LayoutInflater inflater, ViewGroup fragment, Bundle savedInstanceState) {
        // Borrows the third-party demo layout, which provides the EditText text_view and send_btn
        // used below.
        return inflater.inflate(R.layout.third_party_demo, fragment, false);
    }

    @Override
    public void onContentViewCreated(View contentView) {
        textView = (EditText) contentView.findViewById(R.id.text_view);
        controllerManager = DemoApp.getInstance().getCurrentDevice().getControllerManager();
        // Registration is tied to the view; onDestroyView undoes it.
        controllerManager.registerLocationObserver(this);
        contentView.findViewById(R.id.send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationManager locationManager =
                        (LocationManager) getMActivity().getSystemService(Context.LOCATION_SERVICE);
                // GPS first and network as a fallback; both return only the last cached fix and
                // request no new one.
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location == null) {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                if (location == null) {
                    ToastUtil.toastWarnning(getMActivity(), "无法获取手机位置");
                } else {
                    // Longitude comes before latitude, matching sendLocation's parameter order.
                    controllerManager.sendLocation(location.getLongitude(), location.getLatitude());
                }
            }
        });
    }

    @Override
    public void onDataChanaged(String event, String location) {
        // Each report replaces the text, so only the latest position is shown.
        textView.setText(location);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (controllerManager != null) {
            controllerManager.unregisterLocationObserver(this);
        }
    }
}
