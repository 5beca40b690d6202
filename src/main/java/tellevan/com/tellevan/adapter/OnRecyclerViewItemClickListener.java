/*
 * Receives a click on a list row: the clicked view and its position.
 */
package tellevan.com.tellevan.adapter;

import android.view.View;

public interface OnRecyclerViewItemClickListener {
    void onItemClick(View view, int position);
}
