/*
 * Supplies each soft-AP device's SSID as the row text for TextRowAdapter. Callers set the tap
 * listener through setOnClickListener, which fills the inherited mListener.
 */
package tellevan.com.tellevan.adapter;

import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;

import java.util.List;

/**
 * Lists speakers in soft-AP mode, a row showing the SSID.
 */
public class AddDeviceRecyclerViewAdapter extends TextRowAdapter<DuerApDevice> {

    public AddDeviceRecyclerViewAdapter(List<DuerApDevice> datas) {
        super(datas);
    }

    public void setOnClickListener(OnRecyclerViewItemClickListener listener) {
        // Replaces any earlier listener.
        mListener = listener;
    }

    @Override
    String getText(DuerApDevice item) {
        return item.getSsid();
    }
}
