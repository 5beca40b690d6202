package tellevan.com.tellevan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;

import java.util.List;

import tellevan.com.matedemo.R;

/**
 * Lists speakers in soft-AP mode, a row showing the SSID; a tap reports the row to the listener.
 */
public class AddDeviceRecyclerViewAdapter extends RecyclerView.Adapter<AddDeviceRecyclerViewAdapter.ViewHolder> {
    private List<DuerApDevice> mDatas;
    private OnRecyclerViewItemClickListener mListener;

    public AddDeviceRecyclerViewAdapter(List<DuerApDevice> datas) {
        mDatas = datas;
    }

    public void setOnClickListener(OnRecyclerViewItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_function, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mTextView.setText(mDatas.get(position).getSsid());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        ViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.text_view);
        }
    }
}
