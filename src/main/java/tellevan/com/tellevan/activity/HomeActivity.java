/*
 * Shows the signed-in user's name and a live list of devices found on the local network. It also
 * gives entry points to add a device, open a device's detail screen, or log out. onCreate wires
 * the views and the adapter. onStart loads the user name and starts LAN discovery, whose listener
 * fills mDuerDeviceList and starts a new round after each completed one until stopLanDiscovery is
 * called. The same list object backs the adapter, and every change to it is followed by
 * notifyDataSetChanged.
 */
package tellevan.com.tellevan.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.duer.smartmate.duerlink.bean.DuerlinkError;
import com.baidu.duer.smartmate.duerlink.discovery.DuerlinkDiscoveryManager;
import com.baidu.duer.smartmate.duerlink.discovery.IDuerlinkLanDiscoveryListener;
import com.baidu.duer.smartmate.out.BaiduUserInfo;
import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.DuerSDK;
import com.baidu.duer.smartmate.out.oauth.IResponseWithParamCallback;
import com.baidu.duer.smartmate.out.oauth.LogoutAccountCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tellevan.com.matedemo.R;
import tellevan.com.tellevan.adapter.HomeRecyclerViewAdapter;
import tellevan.com.tellevan.adapter.OnRecyclerViewItemClickListener;
import tellevan.com.tellevan.base.BaseActivity;
import tellevan.com.tellevan.utils.L;
import tellevan.com.tellevan.utils.SPUtils;
import tellevan.com.tellevan.widget.CustomDialog;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = HomeActivity.class.getSimpleName();
    private Button mAddDevice;
    private CustomDialog mExitDialog;
    private TextView tvExit, tvName;
    private ImageView imgAddDevice;
    /**
     * Preference key under which the last fetched user name is cached, so the name can still be
     * shown when the account lookup fails.
     */
    private static String USER_NAME = "";
    /**
     * Created in initView and used by onStart, onStop, onDestroy and the discovery listener.
     */
    private DuerlinkDiscoveryManager mDiscoveryManager = null;
    private RecyclerView recyclerView;
    private HomeRecyclerViewAdapter mAdapter;
    /**
     * Shared by the adapter and the discovery listener; only the listener changes its contents.
     */
    private List<DuerDevice> mDuerDeviceList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initView();
        initData();
    }

    private void initView() {

        mDiscoveryManager = new DuerlinkDiscoveryManager(this);

        mAddDevice = (Button) findViewById(R.id.btn_add_device);
        mAddDevice.setOnClickListener(this);

        imgAddDevice = bindViewId(R.id.img_add);
        imgAddDevice.setOnClickListener(this);

        tvExit = bindViewId(R.id.tv_exit);
        tvExit.setOnClickListener(this);

        tvName = bindViewId(R.id.tv_name);
        recyclerView = bindViewId(R.id.rv_device);
    }

    private void initData() {
        // Subclassed inline so each item-count query also toggles the empty-state button: with 0
        // devices the button is VISIBLE, with 1 or more it is GONE. RecyclerView asks for the
        // count when it lays out after notifyDataSetChanged, so the button follows every list
        // change.
        mAdapter = new HomeRecyclerViewAdapter(mDuerDeviceList) {
            @Override
            public int getItemCount() {
                if (mDuerDeviceList != null && mDuerDeviceList.size() > 0) {
                    mAddDevice.setVisibility(View.GONE);
                } else {
                    mAddDevice.setVisibility(View.VISIBLE);
                }
                return super.getItemCount();
            }
        };
        // Any row tap opens DeviceDetailActivity with an intent that carries no extras.
        mAdapter.setOnRecycleViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(HomeActivity.this, DeviceDetailActivity.class);
                startActivity(intent);

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exit:
                // The button listeners read mExitDialog, which is assigned only after create()
                // returns; this works because they run on a later tap, not while the dialog is
                // being built.
                mExitDialog = new CustomDialog.Builder(this)
                        .setMessage("确定要退出登录么？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog is dismissed first; logout's completion later
                                // finishes this activity.
                                mExitDialog.dismiss();
                                logout();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mExitDialog.dismiss();
                            }
                        }).create();
                mExitDialog.show();
                break;
            // The toolbar icon and the empty-state button lead to the same screen.
            case R.id.img_add:
                toAddDeviceActivity();
                break;
            case R.id.btn_add_device:
                toAddDeviceActivity();
                break;
        }
    }

    /**
     * Only after the SDK reports completion does it go to SplashActivity, which checks login state
     * again, and finish this screen so Back cannot return to the device list.
     */
    private void logout() {
        DuerSDK.logout(this, new LogoutAccountCallback() {
            @Override
            public void onComplete() {
                Intent intent = new Intent(HomeActivity.this, SplashActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void toAddDeviceActivity() {
        Intent intent = new Intent();
        intent.setClass(this, AddDevicePrepareStepZero.class);
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asynchronous, so the name view keeps its old text until a callback arrives. On success
        // the name is shown and cached, and a null result changes nothing. On error the cached
        // name is shown if it is non-empty.
        DuerSDK.asyncGetCurrentBaiduUserInfo(this, new IResponseWithParamCallback<BaiduUserInfo>() {
            @Override
            public void onSuccess(BaiduUserInfo baiduUserInfo) {
                if (baiduUserInfo != null) {
                    L.i(baiduUserInfo.getUserName() + " " + baiduUserInfo.getPortrait() + " "
                            + baiduUserInfo.getDumiUid());
                    tvName.setText(baiduUserInfo.getUserName());
                    SPUtils.put(HomeActivity.this, USER_NAME, baiduUserInfo.getUserName());
                }
            }

            @Override
            public void onError(long errorCode, String errorMessage) {
                String userName = (String) SPUtils.get(HomeActivity.this, USER_NAME, "");
                if (!TextUtils.isEmpty(userName)) {
                    tvName.setText(userName);
                }
            }
        });
        // Started on every onStart and stopped in onStop. Rounds started from the listener pass
        // 4000 instead of 2000.
        mDiscoveryManager.startLanDiscovery(2000, mDiscoveryListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        mDiscoveryManager.stopLanDiscovery();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDiscoveryManager.stopLanDiscovery();
    }

    private IDuerlinkLanDiscoveryListener mDiscoveryListener = new IDuerlinkLanDiscoveryListener() {
        @Override
        public void onDiscovery(DuerDevice duerDeviceDiscovery) {
            // Duplicates are judged by DuerDevice.equals. A device already listed is ignored, and
            // a new one is appended at the end without sorting.
            if (!mDuerDeviceList.contains(duerDeviceDiscovery)) {
                mDuerDeviceList.add(duerDeviceDiscovery);
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onDiscoveryComplete(List<DuerDevice> duerDeviceList) {
            // The completed round's result replaces the whole list, so devices reported by
            // onDiscovery but absent here are dropped. A null or empty result leaves the list
            // empty, which brings the add button back.
            mDuerDeviceList.clear();
            if(duerDeviceList != null && duerDeviceList.size() > 0) {
                mDuerDeviceList.addAll(duerDeviceList);
                // Orders devices by the natural order of getDeviceId(); for example, ids b2 then
                // a1 become a1, b2.
                Collections.sort(mDuerDeviceList, new Comparator<DuerDevice>() {
                    @Override
                    public int compare(DuerDevice lhs, DuerDevice rhs) {
                        return lhs.getDeviceId().compareTo(rhs.getDeviceId());
                    }
                });
            }
            // After the refresh, the next round starts at once, so rounds keep chaining until
            // stopLanDiscovery is called.
            mAdapter.notifyDataSetChanged();
            // 开始新一轮通知发现
            mDiscoveryManager.startLanDiscovery(4000, mDiscoveryListener);
        }

        @Override
        public void onDiscoveryFail(DuerlinkError duerlinkError) {
            // Failures are only logged, and no new round is started from here.
            L.e("error:" + duerlinkError);
        }
    };
}
