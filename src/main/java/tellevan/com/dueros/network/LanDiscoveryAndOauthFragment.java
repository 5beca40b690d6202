/*
 * Lists devices found on the local network and, on tap, authorizes the tapped device for the
 * account using the app's OAuth type. Each onStart clears the list and restarts discovery, and
 * onStop stops discovery along with any pairing in progress. Pairing success stores the device in
 * DemoApp and finishes the host activity; failure shows the message and leaves the list in place.
 */
package tellevan.com.dueros.network;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.duer.libcore.adapter.CommonAdapter;
import com.baidu.duer.libcore.adapter.ViewHolder;
import com.baidu.duer.libcore.util.ToastUtil;
import com.baidu.duer.smartmate.duerlink.bean.DuerlinkError;
import com.baidu.duer.smartmate.duerlink.discovery.DuerlinkDiscoveryManager;
import com.baidu.duer.smartmate.duerlink.discovery.IDuerlinkLanDiscoveryListener;
import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.oauth.IResponseCallback;

import java.util.ArrayList;
import java.util.List;

import tellevan.com.dueros.DemoApp;
import tellevan.com.dueros.base.ListBaseFragment;
import tellevan.com.dueros.pair.DevicePairWrapper;
import tellevan.com.matedemo.R;

public class LanDiscoveryAndOauthFragment extends ListBaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Created in onViewCreated and set to null in onDestroy; onStart and onStop check for null
     * before using it.
     */
    private DuerlinkDiscoveryManager mDiscoveryManager = null;
    /**
     * Shared with mAdapter; it is cleared on each start and grows by one entry per discovered
     * device.
     */
    private List<DuerDevice> mDuerDeviceList = new ArrayList<>();
    private CommonAdapter<DuerDevice> mAdapter = null;

    //绑定识别并授权
    private DevicePairWrapper pairWrapper = null;

    @Override
    public void onViewCreated(View rootView) {
        mDiscoveryManager = new DuerlinkDiscoveryManager(getMActivity());
        mAdapter = new CommonAdapter<DuerDevice>(getMActivity(), R.layout.item_function, mDuerDeviceList) {
            @Override
            protected void convert(ViewHolder holder, DuerDevice item, int position) {
                holder.setText(R.id.text_view, item.getDeviceId());
            }
        };
        setAdapter(mAdapter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDiscoveryManager = null;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The device comes from the adapter at the tapped position; a null item only shows a
        // warning and starts nothing.
        final DuerDevice device = (DuerDevice) parent.getItemAtPosition(position);

        if (device == null) {
            ToastUtil.toastWarnning(getMActivity(), "device ==null");
        } else {

            showProgressBar();

            IResponseCallback responseCallback = new IResponseCallback() {

                @Override
                public void onSuccess() {
                    dismissProgressBar();
                    DemoApp.getInstance().addDuerDevice(device);
                    ToastUtil.toastSuccess(getMActivity(), "帐号绑定成功");
                    getMActivity().finish();
                }

                @Override
                public void onError(long code, String msg) {
                    dismissProgressBar();
                    // The SDK's message is appended to the failure toast, and the progress bar is
                    // removed so the user can try another device.
                    ToastUtil.toastWarnning(getMActivity(), "授权失败：" + msg);
                }
            };

            // Each tap creates a new wrapper and drops the previous reference, so only the latest
            // pairing is stopped in onStop.
            pairWrapper = new DevicePairWrapper();
            pairWrapper.startPair(getMActivity(), DemoApp.getInstance().getOauthType(), device,
                    responseCallback);

        }
    }

    /**
     * Initialized with the fragment object, before onViewCreated; onDiscovery relies on mAdapter,
     * which exists only after onViewCreated has run.
     */
    private IDuerlinkLanDiscoveryListener mDiscoveryListener =
            new IDuerlinkLanDiscoveryListener() {
                @Override
                public void onDiscovery(DuerDevice device) {
                    // Devices are appended without a duplicate check, so a device reported twice
                    // shows twice.
                    mDuerDeviceList.add(device);
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onDiscoveryComplete(List<DuerDevice> devices) {
                }

                @Override
                public void onDiscoveryFail(DuerlinkError error) {

                }
            };


    @Override
    public void onStart() {
        super.onStart();

        // Clearing before discovery restarts keeps a stop followed by a start from listing the
        // same devices twice.
        mDuerDeviceList.clear();
        mAdapter.notifyDataSetChanged();
        if (mDiscoveryManager != null) {
            mDiscoveryManager.startLanDiscovery(mDiscoveryListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mDiscoveryManager != null) {
            mDiscoveryManager.stopLanDiscovery();
        }
        if (pairWrapper != null) {
            pairWrapper.stopPair();
        }
    }


}
