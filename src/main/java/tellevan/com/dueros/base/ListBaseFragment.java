/*
 * Supplies a list screen: it inflates a layout holding a ListView, lets the subclass fill it
 * through onViewCreated, then registers itself as the item-click listener, whose default handler
 * does nothing until a subclass overrides onItemClick.
 */
package tellevan.com.dueros.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.duer.libcore.adapter.CommonAdapter;

import tellevan.com.matedemo.R;

abstract public class ListBaseFragment  extends BaseFragment implements AdapterView.OnItemClickListener{


    @Override
    public View onCreateContentViewCompat(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.layout_listview, viewGroup,false);
    }

    @Override
    public void onContentViewCreated(View rootView) {
        listview = (ListView) rootView.findViewById(R.id.listview);
        onViewCreated(listview);
        listview.setOnItemClickListener(this);
    }

    public abstract void onViewCreated(View listview);

    private ListView listview;

    /**
     * Only valid after onContentViewCreated has run; before that listview is null and this call
     * throws NullPointerException.
     */
    public void setAdapter(CommonAdapter adapter){
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public ListView getListView(){
        return listview;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
