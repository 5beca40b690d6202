/*
 * Puts a Bluetooth LE device onto Wi-Fi and then authorizes it for the account. Setup prefills the
 * SSID, checks that Bluetooth is on, secures coarse location permission and the location setting,
 * and only then starts BLE discovery, which fills the device list. Tapping a device checks the
 * SSID and password, stops discovery and sends the credentials through DuerlinkConfigManager.
 * Config states land in an on-screen log. When config succeeds, DevicePairWrapper pairs using the
 * app's OAuth type, and pairing success stores the device in DemoApp and closes the screen. onStop
 * halts discovery, config and pairing.
 */
package tellevan.com.dueros.network;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.wifi.WifiInfo;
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

import com.baidu.android.common.logging.Log;
import com.baidu.duer.libcore.adapter.CommonAdapter;
import com.baidu.duer.libcore.adapter.ViewHolder;
import com.baidu.duer.libcore.module.permission.PermissionHelper;
import com.baidu.duer.libcore.util.ToastUtil;
import com.baidu.duer.smartmate.duerlink.bean.DuerBleDevice;
import com.baidu.duer.smartmate.duerlink.bean.DuerlinkError;
import com.baidu.duer.smartmate.duerlink.config.DuerlinkConfigManager;
import com.baidu.duer.smartmate.duerlink.config.DuerlinkConfigState;
import com.baidu.duer.smartmate.duerlink.config.IDuerlinkConfigListener;
import com.baidu.duer.smartmate.duerlink.discovery.DuerlinkBleDiscoveryError;
import com.baidu.duer.smartmate.duerlink.discovery.DuerlinkDiscoveryManager;
import com.baidu.duer.smartmate.duerlink.discovery.IDuerlinkBleDiscoveryListener;
import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.oauth.IResponseCallback;

import java.util.ArrayList;
import java.util.List;

import tellevan.com.dueros.DemoApp;
import tellevan.com.dueros.base.BaseActivity;
import tellevan.com.dueros.base.Utils;
import tellevan.com.dueros.pair.DevicePairWrapper;
import tellevan.com.dueros.pair.OauthType;
import tellevan.com.dueros.util.DemoUtils;
import tellevan.com.matedemo.R;

public class BLEConfigurationActivity extends BaseActivity {

    /**
     * Passed to startActivityForResult and matched again in onActivityResult; it must differ from
     * the permission request code.
     */
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 1;

    /**
     * Request code handed to PermissionHelper for the location permission request.
     */
    private static final int REQUEST_CODE_ACCESS_COARSE_LOCATION = 2;

    /**
     * Both managers are created in onContentViewCreated; the null checks in onStop cover a stop
     * that arrives before they exist.
     */
    private DuerlinkDiscoveryManager duerlinkDiscoveryManager = null;
    private DuerlinkConfigManager duerlinkConfigManager = null;

    private EditText ssidEditText = null;
    private EditText passwordEditText = null;

    /**
     * Backs logAdapter; each config state change, success and failure appends one line, and the
     * list is never cleared.
     */
    private ArrayList<String> logList = null;
    private CommonAdapter<String> logAdapter = null;
    private ListView logListView = null;

    /**
     * Filled by the discovery listener and shared with bleDeviceAdapter, so a row position in the
     * list view is also an index into this list.
     */
    private ArrayList<DuerBleDevice> bleDeviceList = null;
    private CommonAdapter<DuerBleDevice> bleDeviceAdapter = null;
    private ListView bleDeviceListView = null;

    //绑定识别并授权
    private DevicePairWrapper pairWrapper = null;

    @Override
    public View onCreateContentViewCompat(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.wifi_configuration, container, false);
    }

    @Override
    public void onContentViewCreated(View rootView) {
        super.onContentViewCreated(rootView);

        TextView oauth_view = (TextView) findViewById(R.id.oauth_view);
        // The label starts with a fixed prefix, and one description per known OAuth type is
        // appended; any other type leaves only the prefix.
        oauth_view.setText("当前选择为");
        OauthType oauthType = DemoApp.getInstance().getOauthType();

        if (OauthType.AUTHORIZATION_CODE.equals(oauthType)) {
            oauth_view.append("合作对接产品，采用oauth标准授权方式，请确定已向度秘团队申请开通授权");
        } else if (OauthType.PRIVILEGE_OAUTH.equals(oauthType)) {
            oauth_view.append("百度自有产品，采用privilege授权方式，请确定已向度秘团队申请开通授权");
        } else if (OauthType.DEVICE_CODE.equals(oauthType)) {
            oauth_view.append("普通开发者产品，采用device code授权方式");
        }

        ssidEditText = (EditText) findViewById(R.id.ssid_edit_text);
        passwordEditText = (EditText) findViewById(R.id.password_edit_text);
        bleDeviceListView = (ListView) findViewById(R.id.device_list_view);
        logListView = (ListView) findViewById(R.id.log_list_view);

        duerlinkDiscoveryManager = new DuerlinkDiscoveryManager(getApplicationContext());
        duerlinkConfigManager = new DuerlinkConfigManager(getApplicationContext());
        bleDeviceList = new ArrayList<DuerBleDevice>();

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // Android returns the SSID wrapped in double quotes when it decodes as text, and
        // removeQuote is applied before prefilling the field; with no Wi-Fi connection a
        // placeholder is returned instead, and the user must type the name.
        WifiInfo info = wifiManager.getConnectionInfo();
        ssidEditText.setText(Utils.removeQuote(info.getSSID()));

        // finish() only schedules the close, so the rest of this method still runs after the
        // warning.
        if (BluetoothAdapter.getDefaultAdapter() == null ||
                !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            ToastUtil.toastWarnning(this, "请先打开蓝牙，才能使用");
            finish();
        }

        // BLE scan results need location permission on Android 6 and later. Discovery starts only
        // through onGotLocationPermission, either now or after the user grants the permission. If
        // the user refuses, onFailed does nothing and no scan runs.
        if (!PermissionHelper.hasPermission(BLEConfigurationActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            PermissionHelper.requestPermission(BLEConfigurationActivity.this, REQUEST_CODE_ACCESS_COARSE_LOCATION,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    com.baidu.duer.sdk.R.string.request_location_permission,
                    new PermissionHelper.Listener() {
                        @Override
                        public void onSucceed() {
                            Log.i(BLEConfigurationActivity.class.getSimpleName(), "got location permission");
                            onGotLocationPermission();
                        }

                        @Override
                        public void onFailed() {
                        }
                    });
        } else {
            Log.i(BLEConfigurationActivity.class.getSimpleName(), "already has location permission");
            onGotLocationPermission();
        }

        // Each row shows the device's BLE name.
        bleDeviceAdapter = new CommonAdapter<DuerBleDevice>(this, R.layout.item_function, bleDeviceList) {
            @Override
            protected void convert(ViewHolder holder, DuerBleDevice item, int position) {
                holder.setText(R.id.text_view, item.getBleDeviceName());
            }
        };
        bleDeviceListView.setAdapter(bleDeviceAdapter);
        bleDeviceAdapter.notifyDataSetChanged();
        // The click handler reads bleDeviceList by the tapped position, which stays valid because
        // the adapter renders that same list.
        bleDeviceListView.setOnItemClickListener(getBleListener());

        logList = new ArrayList<String>();
        logAdapter = new CommonAdapter<String>(this, R.layout.item_function, logList) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.text_view, item);
            }
        };
        logListView.setAdapter(logAdapter);
    }

    @Override
    protected void onStop() {
        // Leaving the screen cancels discovery, any Wi-Fi config in progress and any pairing
        // started after config.
        super.onStop();
        if (duerlinkDiscoveryManager != null) {
            duerlinkDiscoveryManager.stopBleDiscovery();
        }

        if (duerlinkConfigManager != null) {
            duerlinkConfigManager.stopConfig();
        }

        if(pairWrapper != null){
            pairWrapper.stopPair();
        }
    }

    private IDuerlinkBleDiscoveryListener getBleDiscoveryListener() {
        return new IDuerlinkBleDiscoveryListener() {
            @Override
            public void onDiscovery(DuerBleDevice duerBleDevice) {
                Log.i(BLEConfigurationActivity.class.getSimpleName(), "onDiscovery:" + duerBleDevice.getBleDeviceName());
                // Devices are appended with no duplicate check, so a device reported twice appears
                // twice in the list.
                bleDeviceList.add(duerBleDevice);
                bleDeviceAdapter.notifyDataSetChanged();
            }

            // Completion and failure of discovery are ignored, so the list keeps whatever was
            // found and no message appears.
            @Override
            public void onDiscoveryComplete(List<DuerBleDevice> list) {

            }

            @Override
            public void onDiscoveryFail(DuerlinkBleDiscoveryError duerlinkBleDiscoveryError) {

            }
        };
    }

    private AdapterView.OnItemClickListener getBleListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Only the trimmed values are checked for emptiness, so an SSID or password made
                // only of spaces is rejected, and an empty password is always refused.
                String ssid = ssidEditText.getText().toString().trim();
                if (TextUtils.isEmpty(ssid)) {
                    Toast.makeText(BLEConfigurationActivity.this, "请填写wifi名称", Toast.LENGTH_SHORT).show();
                    return;
                }

                String pwd = passwordEditText.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(BLEConfigurationActivity.this, "请填写wifi密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The progress bar closes only on config failure, pairing success or pairing
                // error; intermediate states leave it showing.
                showProgressBar();

                final DuerBleDevice bleDevice = bleDeviceList.get(i);
                if (duerlinkDiscoveryManager != null) {
                    // Discovery is stopped before configuring, so the list stops growing while the
                    // chosen device is being set up.
                    duerlinkDiscoveryManager.stopBleDiscovery();
                }
                // The untrimmed field text is sent here, so leading or trailing spaces are part of
                // the credentials the device receives.
                duerlinkConfigManager.startConfig(bleDevice,
                        ssidEditText.getText().toString(),
                        passwordEditText.getText().toString(),
                        new IDuerlinkConfigListener() {
                            @Override
                            public void onSuccess(final DuerDevice duerDevice) {
                                logList.add("wifi  config success");
                                logAdapter.notifyDataSetChanged();

                                ToastUtil.toastSuccess(BLEConfigurationActivity.this, "配网成功");

                                // On success the device is registered with DemoApp and the
                                // activity closes; on error the screen stays open so the user can
                                // see the failure.
                                IResponseCallback responseCallback = new IResponseCallback() {

                                    @Override
                                    public void onSuccess() {

                                        dismissProgressBar();
                                        DemoApp.getInstance().addDuerDevice(duerDevice);
                                        ToastUtil.toastSuccess(BLEConfigurationActivity.this, "授权成功");
                                        finish();
                                    }

                                    @Override
                                    public void onError(long code, String msg) {

                                        dismissProgressBar();
                                        ToastUtil.toastWarnning(BLEConfigurationActivity.this, "授权失败");
                                    }
                                };

                                // A new wrapper is created for each config success; only the
                                // latest one is stopped in onStop.
                                pairWrapper = new DevicePairWrapper();
                                // The OAuth type is read from DemoApp again at this point, not
                                // reused from the label shown at setup.
                                pairWrapper.startPair(BLEConfigurationActivity.this, DemoApp.getInstance().getOauthType(), duerDevice,
                                        responseCallback);
                            }

                            @Override
                            public void onFail(DuerlinkError duerlinkError) {
                                dismissProgressBar();
                                logList.add("config fail " + duerlinkError);
                                logAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onStateChanged(DuerlinkConfigState duerlinkConfigState) {
                                // Each intermediate state is logged through its toString, giving a
                                // trace of config progress on screen.
                                logList.add(duerlinkConfigState.toString());
                                logAdapter.notifyDataSetChanged();
                            }
                        });
            }
        };
    }

    /**
     * Permission granted leads either straight to discovery or to the system location settings; in
     * the second case, discovery resumes from onActivityResult.
     */
    private void onGotLocationPermission() {
        if (DemoUtils.isLocationEnabled(this)) {
            onLocationSettingEnabled();
        } else {
            enableLocationSetting();
        }
    }

    private void enableLocationSetting() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The settings screen returns through onActivityResult under
        // REQUEST_CODE_LOCATION_SETTINGS.
        startActivityForResult(intent, REQUEST_CODE_LOCATION_SETTINGS);
    }

    private void onLocationSettingEnabled() {
        if (duerlinkDiscoveryManager != null) {
            duerlinkDiscoveryManager.startBleDiscovery(getBleDiscoveryListener());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored and the location setting is checked again instead; if location is
        // still off, nothing happens and no scan starts.
        if (requestCode == REQUEST_CODE_LOCATION_SETTINGS) {
            if (DemoUtils.isLocationEnabled(this)) {
                onLocationSettingEnabled();
            }
        }
    }
}
