/*
 * Backs a list widget with one row per map in items, showing the name of the bean stored under the
 * "moreName" key. One row at a time is highlighted: setSelectedPosition stores the index and asks
 * for a redraw, and getView gives the matching row a different text color from the rest. Row 0
 * starts highlighted.
 */
package cn.weltanor.linlitravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.domain.SeriesitemsBean;

import java.util.List;
import java.util.Map;

public class CityHotAdapter2 extends BaseAdapter {
    /**
     * Index of the highlighted row. It is not range-checked, so a value outside 0..getCount()-1
     * highlights no row.
     */
    private int selectedPosition = 0;
    List<Map<String,SeriesitemsBean>> items;
    Context context;

    public CityHotAdapter2(Context c, List<Map<String,SeriesitemsBean>> items) {
        this.context =c;
        this.items = items;
    }

    /**
     * 传入新的位置，刷新数据，标记已选中
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled rows come back as convertView, and only new rows are inflated.
        if(view == null){
            view =  LayoutInflater.from(context).inflate(R.layout.public_cityhot_item,null);
        }

        TextView name = view.findViewById(R.id.public_cityhot_item_textview);

        // Every map must hold the "moreName" key. A missing key gives null here, and getName then
        // throws NullPointerException.
        SeriesitemsBean item =  items.get(position).get("moreName");
        String item_name = item.getName();
        name.setText(item_name);

        //对TextView设置不同的状态
        if(position == selectedPosition){
            name.setTextColor(0xffb3ee3a);
        }else{
            name.setTextColor(0xff525252);
        }
        return view;
    }
}
