/*
 * Lists devices found on the local network, and a tap makes the chosen one DemoApp's current
 * device and moves to the main fragment through DemoIntent. No pairing or authorization happens
 * here; the tapped device is used as found. Discovery starts with an emptied list in onStart and
 * stops in onStop.
 */
package tellevan.com.dueros.network;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.duer.libcore.adapter.CommonAdapter;
import com.baidu.duer.libcore.adapter.ViewHolder;
import com.baidu.duer.smartmate.duerlink.bean.DuerlinkError;
import com.baidu.duer.smartmate.duerlink.discovery.DuerlinkDiscoveryManager;
import com.baidu.duer.smartmate.duerlink.discovery.IDuerlinkLanDiscoveryListener;
import com.baidu.duer.smartmate.out.DuerDevice;

import java.util.ArrayList;
import java.util.List;

import tellevan.com.dueros.DemoApp;
import tellevan.com.dueros.DemoIntent;
import tellevan.com.dueros.base.ListBaseFragment;
import tellevan.com.matedemo.R;

/**
 * 局域网搜索设备，点击后设为当前设备
 */

public class LanDiscoveryFragment extends ListBaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Created in onViewCreated and set to null in onDestroy; onStart and onStop check for null
     * before using it.
     */
    private DuerlinkDiscoveryManager mDiscoveryManager = null;
    /**
     * Backs mAdapter, so each row position maps directly to an entry here.
     */
    private List<DuerDevice> mDuerDeviceList = new ArrayList<>();
    private CommonAdapter<DuerDevice> mAdapter = null;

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
        // The tapped item is stored as the current device as-is, with no null check, and the
        // screen then moves on.
        final DuerDevice duerDevice = (DuerDevice) parent.getItemAtPosition(position);
        DemoApp.getInstance().setCurrentDevice(duerDevice);
        DemoIntent.intentToMainFragment(getMActivity());
    }

    /**
     * Created with the fragment, before onViewCreated; onDiscovery needs mAdapter, which is
     * assigned only there.
     */
    private IDuerlinkLanDiscoveryListener mDiscoveryListener =
            new IDuerlinkLanDiscoveryListener() {
                @Override
                public void onDiscovery(DuerDevice device) {
                    // There is no duplicate check, so repeated reports of one device add repeated
                    // rows.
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
        // Clearing before restarting discovery prevents each new start from listing previously
        // found devices a second time.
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
    }
}
