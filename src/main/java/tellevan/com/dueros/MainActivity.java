/*
 * Home screen of the demo. It shows the SDK version and buttons for account login, BLE and Wi-Fi
 * network setup, LAN discovery with or without authorization, and the extension page. It also
 * lists the devices held in DemoApp. The three setup-style buttons first ask for an OAuth type and
 * store it in DemoApp before navigating. Tapping a listed device stores it as DemoApp's current
 * device and then opens the function list, and later screens read that device back. onResume
 * refreshes the list from DemoApp, so devices added on other screens appear when the user returns.
 */
package tellevan.com.dueros;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.duer.libcore.adapter.CommonAdapter;
import com.baidu.duer.libcore.adapter.ViewHolder;
import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.DuerSDK;

import java.util.ArrayList;
import java.util.List;

import tellevan.com.dueros.base.BaseActivity;
import tellevan.com.dueros.login.LoginActivity;
import tellevan.com.dueros.network.BLEConfigurationActivity;
import tellevan.com.dueros.network.WifiConfigurationActivity;
import tellevan.com.dueros.pair.OauthType;
import tellevan.com.matedemo.R;

public class MainActivity extends BaseActivity implements View.OnClickListener, AdapterView
        .OnItemClickListener {

    private Button btOauth;
    private Button btBleConfig;
    private Button btWifiConfig;
    private Button btAccountConfig;
    private Button btSinglePage;
    private ListView listView;

    /**
     * The adapter is built over dataList, which onResume refills; each change is followed by
     * notifyDataSetChanged.
     */
    CommonAdapter<DuerDevice> commonAdapter = null;
    private Button btLandiscovery;
    /**
     * A separate list rather than DemoApp's own, copied from it on every onResume.
     */
    private List<DuerDevice> dataList = new ArrayList<>();

    @Override
    public View onCreateContentViewCompat(LayoutInflater inflater, ViewGroup container,
                                          Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sample_activity, container, false);
    }

    @Override
    public void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);

        setTitle("小度之家SDK");

        TextView versionView = (TextView) findViewById(R.id.version_view);
        versionView.setText(DuerSDK.getDuerSDKVersion());

        btOauth = (Button) findViewById(R.id.bt_oauth);
        btOauth.setOnClickListener(this);

        btSinglePage = (Button) findViewById(R.id.single_page_btn);
        btSinglePage.setOnClickListener(this);

        btBleConfig = (Button) findViewById(R.id.ble_config);
        btBleConfig.setOnClickListener(this);

        btWifiConfig = (Button) findViewById(R.id.wifi_config);
        btWifiConfig.setOnClickListener(this);

        btAccountConfig = (Button) findViewById(R.id.account_config);
        btAccountConfig.setOnClickListener(this);

        btLandiscovery = (Button) findViewById(R.id.lan_discovery_btn);
        btLandiscovery.setOnClickListener(this);

        listView = (ListView) contentView.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);

        commonAdapter = new CommonAdapter<DuerDevice>(this,
                R.layout.item_function, dataList) {
            @Override
            protected void convert(ViewHolder viewHolder, DuerDevice item, int position) {
                // Each row shows only the device ID.
                viewHolder.setText(R.id.text_view, item.getDeviceId());
            }
        };
        listView.setAdapter(commonAdapter);

        commonAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<DuerDevice> list = DemoApp.getInstance().getDuerDeviceList();
        // Clears and refills the same list object instead of assigning a new one, because the
        // adapter was constructed with this dataList reference; a reassigned list would never
        // reach it.
        dataList.clear();
        dataList.addAll(list);
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by comparing the clicked view with the stored button fields.
        if (v.equals(btOauth)) { //登录授权
            Intent intent = new Intent();

            intent.setClass(this, LoginActivity.class);
            intent.putExtra(DemoConstant.EXTRA_TITLE, "账号登录");
            startActivity(intent);
        } else if (v.equals(btBleConfig)) { //BLE配网
            // The activity starts only once the user picks a row in the OAuth dialog. Closing the
            // dialog without choosing fires no item callback, so nothing opens.
            choiceOauthTypeDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();

                    intent.setClass(MainActivity.this, BLEConfigurationActivity.class);
                    intent.putExtra(DemoConstant.EXTRA_TITLE, "蓝牙设备配网");
                    startActivity(intent);
                }
            });
        } else if (v.equals(btWifiConfig)) { //WIFI配网
            choiceOauthTypeDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();

                    intent.setClass(MainActivity.this, WifiConfigurationActivity.class);
                    intent.putExtra(DemoConstant.EXTRA_TITLE, "AP设备配网");
                    startActivity(intent);
                }
            });
        } else if (v.equals(btAccountConfig)) { //账号配置
            choiceOauthTypeDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Account configuration leads to the discovery-and-authorize list, after the
                    // OAuth type has been stored.
                    DemoIntent.intentToLanDiscoveryAndPairFragment(MainActivity.this);
                }
            });
        } else if (v.equals(btLandiscovery)) { //局域网发现设备列表
            DemoIntent.intentToLanDiscoveryFragment(this);
        } else if (v.equals(btSinglePage)) { //扩展页面
            DemoIntent.intentToSinglePageFragment(this, "扩展页面");
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition returns the adapter's DuerDevice for that row.
        DuerDevice duerDevice = (DuerDevice) parent.getItemAtPosition(position);
        // Must happen before navigating, because screens opened from the function list take the
        // target device from DemoApp rather than from the intent.
        DemoApp.getInstance().setCurrentDevice(duerDevice);
        DemoIntent.intentToMainFragment(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 选择授权方式弹框
     */
    private void choiceOauthTypeDialog(final View.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialogStyle);
        builder.setTitle(R.string.oauth_title);
        builder.setItems(R.array.oauthArray, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Maps the dialog row index to a type: 0 gives AUTHORIZATION_CODE, 1 gives
                // DEVICE_CODE and 2 gives PRIVILEGE_OAUTH. For example, tapping the second row
                // stores DEVICE_CODE and then runs the listener. This order must match the entries
                // of R.array.oauthArray. Any other index keeps the previous type but still runs
                // the listener.
                switch (which) {
                    case 0:
                        DemoApp.getInstance().setOauthType(OauthType.AUTHORIZATION_CODE);
                        break;
                    case 1:
                        DemoApp.getInstance().setOauthType(OauthType.DEVICE_CODE);
                        break;
                    case 2:
                        DemoApp.getInstance().setOauthType(OauthType.PRIVILEGE_OAUTH);
                        break;
                }

                if (listener != null) {
                    // Passes a null view; each listener handed in here ignores its argument.
                    listener.onClick(null);
                }
            }
        });
        builder.show();
    }
}
