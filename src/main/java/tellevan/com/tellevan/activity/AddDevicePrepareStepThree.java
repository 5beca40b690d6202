/*
 * Third setup screen, where the user picks a Wi-Fi network and types its password for the device
 * chosen on the previous screen. initData fills the spinner with the distinct SSIDs from the
 * discovered-device list in the incoming bundle and preselects the network the phone is on now.
 * Picking an entry fills the password field from SPUtils, which keeps passwords with the SSID as
 * key. The next button checks the inputs, stores the password under that SSID, and hands SSID,
 * password and device to ConnectStatusActivity before closing.
 */
package tellevan.com.tellevan.activity;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;

import java.util.ArrayList;
import java.util.List;

import tellevan.com.matedemo.R;
import tellevan.com.tellevan.base.BaseActivity;
import tellevan.com.tellevan.utils.SPUtils;

/**
 * 配网准备3
 */
public class AddDevicePrepareStepThree extends BaseActivity implements View.OnClickListener {

    private Button btnNext;
    private EditText etPwd;
    private AppCompatSpinner spinnerWifi;
    private CheckBox mCbDisplayPassword;

    /**
     * Backs the spinner adapter directly, so it is filled in place and then followed by
     * notifyDataSetChanged. Spinner positions match indexes in this list.
     */
    private List<String> mWifiList = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    /**
     * The device picked on the previous screen, read from the bundle's deviceSelect entry. It is
     * null when no bundle arrived, which the next button checks.
     */
    private DuerApDevice mDuerApDevice;
    private int mSelectPosition = 0;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_prepare_step_three);
        initView();
        initData();
    }

    private void initView() {
        spinnerWifi = bindViewId(R.id.sp_wifi);
        etPwd = bindViewId(R.id.et_pwd);
        btnNext = bindViewId(R.id.btn_next);
        btnNext.setOnClickListener(this);

        mAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, mWifiList);
        mAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerWifi.setAdapter(mAdapter);

        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                AddDevicePrepareStepThree.this.finish();
            }
        });

        mCbDisplayPassword = (CheckBox) findViewById(R.id.cbDisplayPassword);
        setDefaultPwd((String) spinnerWifi.getSelectedItem());

        spinnerWifi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String wifi = mWifiList.get(position);
                // A null or empty SSID leaves the password field as it was.
                if (wifi != null && wifi.length() > 0) {
                    setDefaultPwd(wifi);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                return;
            }
        });

        initListener();
    }

    private void initListener() {
        mCbDisplayPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    /**
     * 获取当前wifi的Ssid
     */
    private String getSsid() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getSSID();
    }

    /**
     * 回显密码
     */
    private void setDefaultPwd(String wifi) {
        // With the empty default, an SSID that has no stored password clears the field instead of
        // keeping the previous network's text.
        String pwd = (String) SPUtils.get(this, wifi, "");
        if (pwd != null && pwd.length() > 0) {
            etPwd.setText(pwd);
        } else {
            etPwd.setText("");
        }
    }

    private void initData() {
        // Set by AddDevicePrepareStepTwo with deviceSelect and deviceList entries. Without it the
        // spinner stays empty.
        Bundle bundle = getIntent().getBundleExtra("deviceInfo");
        if (bundle != null) {
            mDuerApDevice = bundle.getParcelable("deviceSelect");
            List<DuerApDevice> all = bundle.getParcelableArrayList("deviceList");
            // Several devices can report the same SSID, so only the first occurrence is added:
            // SSIDs A, B, A give a two-entry list.
            for (int i = 0; i < all.size(); i++) {
                String wifi = all.get(i).getSsid();
                if (!mWifiList.contains(wifi)) {
                    mWifiList.add(wifi);
                }
                if (wifi.equals(mDuerApDevice.getSsid())) {
                    mSelectPosition = i;
                }
            }
            mAdapter.notifyDataSetChanged();

            String wifiStr = getSsid();
            Log.i("wifi_ssid", wifiStr + "");
            // 去掉SSID两端的引号
            wifiStr = wifiStr.substring(1, wifiStr.length() - 1);
            Log.i("wifi_ssid", wifiStr + "");

            // The spinner stays on its first entry when the current network is not among the
            // discovered SSIDs.
            for (int i = 0; i < mWifiList.size(); i++) {
                if (mWifiList.get(i).equals(wifiStr)) {
                    spinnerWifi.setSelection(i);
                    break;
                }
            }
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // The checks run in the order password, network, device. The first failure shows
                // its toast and returns without saving anything.
                String pwd = etPwd.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(this, R.string.password_is_null, Toast.LENGTH_LONG).show();
                    return;
                }

                String wifi = mWifiList.get(spinnerWifi.getSelectedItemPosition());
                if (TextUtils.isEmpty(wifi)) {
                    Toast.makeText(this, R.string.wifi_is_null, Toast.LENGTH_LONG).show();
                    return;
                }

                if (mDuerApDevice == null) {
                    Toast.makeText(this, R.string.device_is_null, Toast.LENGTH_LONG).show();
                    return;
                }

                // Saved before navigating so that setDefaultPwd can prefill it the next time this
                // SSID is chosen.
                SPUtils.put(this, wifi, pwd);
                toConnectActivity(mDuerApDevice, wifi, pwd);
                break;
            default:
                break;
        }
    }

    private void toConnectActivity(DuerApDevice duerApDevice, String ssid, String pwd) {
        Bundle bundle = new Bundle();
        bundle.putString("ssid", ssid);
        bundle.putString("pwd", pwd);
        // The device sent on is the one chosen on the previous screen, whichever network the
        // spinner holds.
        bundle.putParcelable("device", duerApDevice);
        Intent intent = new Intent(this, ConnectStatusActivity.class);
        intent.putExtra("deviceInfo", bundle);
        startActivity(intent);
        finish();
    }
}
