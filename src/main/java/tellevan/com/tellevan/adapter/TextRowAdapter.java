/*
 * A RecyclerView adapter that inflates item_function for each row and fills its text_view from
 * getText, which subclasses implement. Taps go to mListener with the row's adapter position. The
 * list is held by reference, so callers change it and then notify the adapter themselves.
 */
package tellevan.com.tellevan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tellevan.com.matedemo.R;

/**
 * A list whose rows each show one text of an item; a tap reports the row to the listener.
 */
abstract class TextRowAdapter<T> extends RecyclerView.Adapter<TextRowAdapter.ViewHolder> {
    /**
     * The caller's list object itself; the row count and row texts follow its current contents.
     */
    private List<T> mDatas;
    /**
     * Package-private so that subclass setters can assign it; this class has no setter.
     */
    OnRecyclerViewItemClickListener mListener;

    TextRowAdapter(List<T> datas) {
        mDatas = datas;
    }

    abstract String getText(T item);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_function, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mTextView.setText(getText(mDatas.get(position)));
        // A new click listener is set on every bind, replacing the one a recycled row held before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position when the tap happens rather than capturing it at bind time,
                // so the value stays current after rows move.
                mListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Cached when the holder is made, so binding needs no lookup.
         */
        TextView mTextView;

        ViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.text_view);
        }
    }
}
