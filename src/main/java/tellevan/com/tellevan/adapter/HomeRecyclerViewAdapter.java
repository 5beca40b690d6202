/*
 * Supplies each device's id as the row text for TextRowAdapter. Callers set the tap listener
 * through setOnRecycleViewItemClickListener.
 */
package tellevan.com.tellevan.adapter;

import com.baidu.duer.smartmate.out.DuerDevice;

import java.util.List;

/**
 * Lists speakers, a row showing the device id.
 */
public class HomeRecyclerViewAdapter extends TextRowAdapter<DuerDevice> {

    public HomeRecyclerViewAdapter(List<DuerDevice> datas) {
        super(datas);
    }

    public void setOnRecycleViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        // Replaces any earlier listener.
        mListener = listener;
    }

    @Override
    String getText(DuerDevice item) {
        return item.getDeviceId();
    }
}
