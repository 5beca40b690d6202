/*
 * Runs Wi-Fi provisioning of a speaker in three stages. Once location permission is held and
 * location is on, soft-AP discovery fills the device list. A tap checks the typed name and
 * password, stops discovery and starts configuration; on success, DevicePairWrapper authorizes and
 * connects the device, and only after that is it added to DemoApp and the screen closed. Progress
 * and failures go to a log list. onStop stops discovery, configuration and any pairing, so leaving
 * the screen ends the flow.
 */
package tellevan.com.dueros.network;

import android.Manifest;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.duer.libcore.adapter.CommonAdapter;
import com.baidu.duer.libcore.adapter.ViewHolder;
import com.baidu.duer.libcore.module.permission.PermissionHelper;
import com.baidu.duer.libcore.util.ToastUtil;
import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;
import com.baidu.duer.smartmate.duerlink.bean.DuerlinkError;
import com.baidu.duer.smartmate.duerlink.config.DuerlinkConfigManager;
import com.baidu.duer.smartmate.duerlink.config.DuerlinkConfigState;
import com.baidu.duer.smartmate.duerlink.config.IDuerlinkConfigListener;
import com.baidu.duer.smartmate.duerlink.discovery.DuerlinkApDiscoveryError;
import com.baidu.duer.smartmate.duerlink.discovery.DuerlinkDiscoveryManager;
import com.baidu.duer.smartmate.duerlink.discovery.IDuerlinkApDiscoveryListener;
import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.oauth.IResponseCallback;

import java.util.ArrayList;
import java.util.List;

import tellevan.com.dueros.DemoApp;
import tellevan.com.dueros.base.BaseActivity;
import tellevan.com.dueros.base.Utils;
import tellevan.com.dueros.pair.DevicePairWrapper;
import tellevan.com.dueros.util.DemoUtils;
import tellevan.com.matedemo.R;

/**
 * Lists speakers in soft-AP mode and sends the entered Wi-Fi name and password to the one tapped.
 * On config success it pairs the device with the app's oauth type, as BLEConfigurationActivity
 * does for BLE speakers.
 */
public class WifiConfigurationActivity extends BaseActivity {

    /**
     * Request code for the system location settings screen, checked in onActivityResult.
     */
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 1;
    /**
     * Request code for the location permission prompt.
     */
    private static final int REQUEST_CODE_ACCESS_COARSE_LOCATION = 2;

    /**
     * Both managers are created in onContentViewCreated with the application context.
     */
    private DuerlinkDiscoveryManager duerlinkDiscoveryManager = null;
    private DuerlinkConfigManager duerlinkConfigManager = null;
    /**
     * Null until a configuration succeeds, which is why onStop checks it.
     */
    private DevicePairWrapper pairWrapper = null;

    private EditText ssidEditText = null;
    private EditText passwordEditText = null;
    /**
     * Backs logAdapter; addLog appends to it and refreshes the list.
     */
    private ArrayList<String> logList = new ArrayList<String>();
    private CommonAdapter<String> logAdapter = null;
    /**
     * Backs apDeviceAdapter. The click handler indexes it directly, so row i is always element i.
     */
    private ArrayList<DuerApDevice> apDeviceList = new ArrayList<DuerApDevice>();
    private CommonAdapter<DuerApDevice> apDeviceAdapter = null;

    @Override
    public View onCreateContentViewCompat(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // BaseActivity.onCreate adds this view to common_layout before calling
        // onContentViewCreated.
        return inflater.inflate(R.layout.wifi_configuration, container, false);
    }

    @Override
    public void onContentViewCreated(View rootView) {
        super.onContentViewCreated(rootView);
        ((TextView) findViewById(R.id.oauth_view)).setText("当前选择为" + DemoApp.getInstance().getOauthType());
        ssidEditText = (EditText) findViewById(R.id.ssid_edit_text);
        passwordEditText = (EditText) findViewById(R.id.password_edit_text);
        duerlinkDiscoveryManager = new DuerlinkDiscoveryManager(getApplicationContext());
        duerlinkConfigManager = new DuerlinkConfigManager(getApplicationContext());

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // Pre-fills the name of the network the phone is on; removeQuote turns a quoted name into
        // the bare name, so "Home" in quotes becomes Home.
        ssidEditText.setText(Utils.removeQuote(wifiManager.getConnectionInfo().getSSID()));

        apDeviceAdapter = new CommonAdapter<DuerApDevice>(this, R.layout.item_function, apDeviceList) {
            @Override
            protected void convert(ViewHolder holder, DuerApDevice item, int position) {
                holder.setText(R.id.text_view, item.getSsid());
            }
        };
        ListView deviceListView = (ListView) findViewById(R.id.device_list_view);
        deviceListView.setAdapter(apDeviceAdapter);
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position selects the device straight from apDeviceList.
                startConfig(apDeviceList.get(i));
            }
        });
        logAdapter = new CommonAdapter<String>(this, R.layout.item_function, logList) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.text_view, item);
            }
        };
        ((ListView) findViewById(R.id.log_list_view)).setAdapter(logAdapter);

        // Discovery only begins once permission is held; this branch covers a permission granted
        // earlier.
        if (PermissionHelper.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            onGotLocationPermission();
        } else {
            PermissionHelper.requestPermission(this, REQUEST_CODE_ACCESS_COARSE_LOCATION,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    com.baidu.duer.sdk.R.string.request_location_permission,
                    new PermissionHelper.Listener() {
                        @Override
                        public void onSucceed() {
                            onGotLocationPermission();
                        }

                        @Override
                        public void onFailed() {
                        }
                    });
        }
    }

    private void startConfig(DuerApDevice apDevice) {
        // The check trims, but the values sent below are the raw text, so surrounding spaces are
        // kept.
        if (TextUtils.isEmpty(ssidEditText.getText().toString().trim())) {
            Toast.makeText(this, "请填写wifi名称", Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty password is rejected, so a network without one cannot be entered here.
        if (TextUtils.isEmpty(passwordEditText.getText().toString().trim())) {
            Toast.makeText(this, "请填写wifi密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog is dismissed only by a config failure or a pairing result; state
        // changes leave it up.
        showProgressBar();
        // Discovery is stopped before configuring. Nothing here restarts it after a failure,
        // though the list still accepts another tap.
        duerlinkDiscoveryManager.stopApDiscovery();
        duerlinkConfigManager.startConfig(apDevice, ssidEditText.getText().toString(),
                passwordEditText.getText().toString(), new IDuerlinkConfigListener() {
                    @Override
                    public void onSuccess(final DuerDevice duerDevice) {
                        addLog("wifi  config success");
                        ToastUtil.toastSuccess(WifiConfigurationActivity.this, "配网成功");
                        // A new wrapper is made for each success and kept in the field so onStop
                        // can stop it.
                        pairWrapper = new DevicePairWrapper();
                        pairWrapper.startPair(WifiConfigurationActivity.this, DemoApp.getInstance().getOauthType(),
                                duerDevice, new IResponseCallback() {
                                    @Override
                                    public void onSuccess() {
                                        dismissProgressBar();
                                        // The device is recorded only after pairing succeeds;
                                        // finish then closes the screen.
                                        DemoApp.getInstance().addDuerDevice(duerDevice);
                                        ToastUtil.toastSuccess(WifiConfigurationActivity.this, "授权成功");
                                        finish();
                                    }

                                    @Override
                                    public void onError(long code, String msg) {
                                        // On a pairing error the screen stays open, so the user
                                        // can tap a device again.
                                        dismissProgressBar();
                                        ToastUtil.toastWarnning(WifiConfigurationActivity.this, "授权失败");
                                    }
                                });
                    }

                    @Override
                    public void onFail(DuerlinkError duerlinkError) {
                        dismissProgressBar();
                        // The error is only logged; no toast is shown.
                        addLog("config fail " + duerlinkError);
                    }

                    @Override
                    public void onStateChanged(DuerlinkConfigState duerlinkConfigState) {
                        // Each state's toString becomes one log row.
                        addLog(duerlinkConfigState.toString());
                    }
                });
    }

    private void addLog(String log) {
        logList.add(log);
        logAdapter.notifyDataSetChanged();
    }

    private void onGotLocationPermission() {
        // If location services are off, the system settings screen is opened, and onActivityResult
        // resumes from there.
        if (DemoUtils.isLocationEnabled(this)) {
            startApDiscovery();
        } else {
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_LOCATION_SETTINGS);
        }
    }

    private void startApDiscovery() {
        duerlinkDiscoveryManager.startApDiscovery(new IDuerlinkApDiscoveryListener() {
            @Override
            public void onDiscovery(DuerApDevice duerApDevice) {
                // Keeps only networks whose SSID starts with DuerOS, so DuerOS_1234 is listed and
                // HomeWifi is not. contains relies on DuerApDevice.equals to drop repeats.
                if (duerApDevice.getSsid() != null && duerApDevice.getSsid().startsWith("DuerOS")
                        && !apDeviceList.contains(duerApDevice)) {
                    apDeviceList.add(duerApDevice);
                    apDeviceAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onDiscoveryComplete(List<DuerApDevice> list) {
            }

            @Override
            public void onDiscoveryFail(DuerlinkApDiscoveryError duerlinkApDiscoveryError) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored, and location is checked again directly. If it is still off,
        // nothing happens.
        if (requestCode == REQUEST_CODE_LOCATION_SETTINGS && DemoUtils.isLocationEnabled(this)) {
            startApDiscovery();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Discovery starts only from the permission path and from onActivityResult, so a screen
        // returning from the background shows the list as it was.
        duerlinkDiscoveryManager.stopApDiscovery();
        duerlinkConfigManager.stopConfig();
        if (pairWrapper != null) {
            pairWrapper.stopPair();
        }
    }
}
