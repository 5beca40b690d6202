/*
 * ArrayAdapter of DuerApDevice entries that adds nothing to ArrayAdapter. Both constructors pass
 * straight through, so each row shows the item's toString() in the given layout resource.
 */
package tellevan.com.tellevan.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;

import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;

import java.util.List;

public class SpinnerWifiAdapter extends ArrayAdapter<DuerApDevice> {

    public SpinnerWifiAdapter(@NonNull Context context, int resource) {
        super(context, resource);
    }

    public SpinnerWifiAdapter(@NonNull Context context, int resource,
                               @NonNull List<DuerApDevice> objects) {
        super(context, resource, objects);

    }
}
