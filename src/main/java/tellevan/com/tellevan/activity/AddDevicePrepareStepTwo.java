/*
 * Second setup screen, which discovers nearby DuerOS access-point devices and lists them for the
 * user to pick. Discovery starts only at the end of a chain begun in initView: location
 * permission, then the location setting, then, on Android 6.0, the write-settings permission. Each
 * missing step is requested, and the chain resumes from the permission listener or from
 * onActivityResult. Every discovered device goes into the full list, but only those whose SSID
 * starts with DuerOS are shown; picking one passes both lists to AddDevicePrepareStepThree.
 */
package tellevan.com.tellevan.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.baidu.android.common.logging.Log;
import com.baidu.duer.libcore.module.permission.PermissionHelper;
import com.baidu.duer.libcore.util.ConsoleLogger;
import com.baidu.duer.libcore.view.DuAlertDialog;
import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;
import com.baidu.duer.smartmate.duerlink.discovery.DuerlinkApDiscoveryError;
import com.baidu.duer.smartmate.duerlink.discovery.DuerlinkDiscoveryManager;
import com.baidu.duer.smartmate.duerlink.discovery.IDuerlinkApDiscoveryListener;

import java.util.ArrayList;
import java.util.List;

import tellevan.com.dueros.util.DemoUtils;
import tellevan.com.matedemo.R;
import tellevan.com.tellevan.adapter.AddDeviceRecyclerViewAdapter;
import tellevan.com.tellevan.adapter.OnRecyclerViewItemClickListener;
import tellevan.com.tellevan.base.BaseActivity;
import tellevan.com.tellevan.utils.SPUtils;

/**
 * 配网准备2
 */
public class AddDevicePrepareStepTwo extends BaseActivity {

    private static final String TAG = AddDevicePrepareStepTwo.class.getSimpleName();
    /**
     * Request codes tell onActivityResult which settings screen returned. Code 2 goes to
     * PermissionHelper for the runtime permission instead.
     */
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 1;
    private static final int REQUEST_CODE_ACCESS_COARSE_LOCATION = 2;
    private static final int REQUEST_CODE_WRITE_SETTINGS = 3;

    private RecyclerView recyclerView;
    private AddDeviceRecyclerViewAdapter mAdapter;
    /**
     * Devices shown in the list, only SSIDs beginning with DuerOS. The adapter holds this same
     * list, so it is changed in place.
     */
    private ArrayList<DuerApDevice> mDatas = null;
    /**
     * Every discovered device, whatever its SSID, passed whole to step three, whose spinner offers
     * their distinct SSIDs.
     */
    private ArrayList<DuerApDevice> mAllDatas = null;
    private ImageView mCloseIv;

    /**
     * Open sdk接入配网SDK,SDK中集成了用于发现设备的组件
     */
    private DuerlinkDiscoveryManager duerlinkDiscoveryManager = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_prepare_step_two);
        initView();
    }

    private void initView() {
        mCloseIv = (ImageView) findViewById(R.id.img_close);
        recyclerView = bindViewId(R.id.rv_device);
        mDatas = new ArrayList<>();
        mAllDatas = new ArrayList<>();

        mAdapter = new AddDeviceRecyclerViewAdapter(mDatas);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnClickListener(new OnRecyclerViewItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // mDatas and the adapter share positions, so the clicked position picks the shown
                // device.
                bundle.putParcelableArrayList("deviceList", mAllDatas);
                bundle.putParcelable("deviceSelect", mDatas.get(position));
                SPUtils.saveSsid(AddDevicePrepareStepTwo.this, mDatas.get(position).getSsid());

                Intent intent = new Intent(AddDevicePrepareStepTwo.this, AddDevicePrepareStepThree.class);
                intent.putExtra("deviceInfo", bundle);
                AddDevicePrepareStepTwo.this.startActivity(intent);

                AddDevicePrepareStepTwo.this.finish();
            }
        });

        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                AddDevicePrepareStepTwo.this.finish();
            }
        });

        // Created before the permission check because, when permission and location are already
        // on, the chain reaches discovery before initView returns.
        duerlinkDiscoveryManager = new DuerlinkDiscoveryManager(getApplicationContext());

        if (!PermissionHelper.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            PermissionHelper.requestPermission(this, REQUEST_CODE_ACCESS_COARSE_LOCATION,
                    new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },
                    com.baidu.duer.sdk.R.string.request_location_permission,
                    new PermissionHelper.Listener() {
                        @Override public void onSucceed() {
                            Log.i(AddDevicePrepareStepTwo.class.getSimpleName(),
                                    "got location permission");
                            onGotLocationPermission();
                        }

                        // A refused permission ends the chain here, so discovery never starts and
                        // the list stays empty.
                        @Override public void onFailed() {

                        }
                    });
        } else {
            Log.i(AddDevicePrepareStepTwo.class.getSimpleName(),
                    "already has location permission");
            onGotLocationPermission();
        }

        mAdapter.notifyDataSetChanged();
    }

    private void onGotWriteSettingsPermission() {
        if (duerlinkDiscoveryManager != null) {
            duerlinkDiscoveryManager.startApDiscovery(new IDuerlinkApDiscoveryListener() {
                @Override
                public void onDiscovery(DuerApDevice duerApDevice) {
                    Log.i(TAG, "onDiscovery:" + duerApDevice.getSsid());
                    // Repeated reports of one device are skipped, using the device's equals.
                    if (!mAllDatas.contains(duerApDevice)) {
                        mAllDatas.add(duerApDevice);
                    }
                    // SSIDs shorter than six characters cannot carry the prefix and are skipped.
                    // DuerOS_1a2b has prefix DuerOS and is shown, while Home stays only in the
                    // full list.
                    if (duerApDevice.getSsid() != null && duerApDevice.getSsid().length() >= 6) {
                        String prefix = duerApDevice.getSsid().substring(0, 6);
                        if (prefix.equals("DuerOS")) {
                            Log.i(TAG, "prefix: " + prefix);
                            if (!mDatas.contains(duerApDevice)) {
                                mDatas.add(duerApDevice);
                            }
                            // The adapter is notified only when a shown device arrives. Devices
                            // kept only in the full list need no redraw.
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }

                // Completion is only logged, and the list keeps whatever arrived through
                // onDiscovery.
                @Override public void onDiscoveryComplete(List<DuerApDevice> list) {
                    Log.i(TAG, "onDiscoveryComplete");
                }

                // A discovery failure is ignored, and the list stays as it is.
                @Override public void onDiscoveryFail(DuerlinkApDiscoveryError duerlinkApDiscoveryError) {

                }
            });
        }
    }

    private void onGotLocationPermission() {
        // With either provider on, the chain moves to the write-settings step. Otherwise the
        // location settings screen opens and onActivityResult resumes the chain.
        if (DemoUtils.isLocationEnabled(this)) {
            onLocationSettingEnabled();
        } else {
            enableLocationSetting();
        }
    }

    /**
     * 弹出定位设置页面
     */
    private void enableLocationSetting() {
        // 转到定位设置界面
        Intent locationIntent = new Intent();
        locationIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // If the user comes back without turning location on, nothing further happens until this
        // screen is created again.
        startActivityForResult(locationIntent, REQUEST_CODE_LOCATION_SETTINGS);
    }

    private void onLocationSettingEnabled() {
        //23需要检查权限
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M
                && "6.0".equals(Build.VERSION.RELEASE)
                && !Settings.System.canWrite(this)) {
            requestWriteSettingsPermission();
        } else {
            onGotWriteSettingsPermission();
        }
    }

    private void requestWriteSettingsPermission() {
        DuAlertDialog.Builder builder = new DuAlertDialog().createBuilder(this);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setMessage("请为应用授权修改系统设置权限");
        // The positive button opens this app's write-settings page. onActivityResult with
        // REQUEST_CODE_WRITE_SETTINGS starts discovery once the permission is granted.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "去设置",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent =
                                    new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, REQUEST_CODE_WRITE_SETTINGS);
                        } catch (ActivityNotFoundException e) {
                            ConsoleLogger.printException(getClass(), e);
                        }
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                getResources().getString(com.baidu.duer.sdk.R.string.permission_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only closes the dialog, so discovery does not start.
                        alertDialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored; the chain goes on only once the setting is really on.
        if (requestCode == REQUEST_CODE_LOCATION_SETTINGS && DemoUtils.isLocationEnabled(this)) {
            onLocationSettingEnabled();
        } else if (requestCode == REQUEST_CODE_WRITE_SETTINGS && Settings.System.canWrite(this)) {
            onGotWriteSettingsPermission();
        }
    }

    @Override protected void onStop() {
        super.onStop();
        // Discovery stops whenever the screen is hidden. Only the chain begun in onCreate, or its
        // settings screens' results, starts it, so it does not resume on a plain return.
        if (duerlinkDiscoveryManager != null) {
            duerlinkDiscoveryManager.stopApDiscovery();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (duerlinkDiscoveryManager != null) {
            duerlinkDiscoveryManager.stopApDiscovery();
        }
    }
}
