/*
 * List adapter that shows one city name per row from a list of maps and highlights a single
 * selected row. Each map's "mainName" entry supplies the text. setSelectedPosition stores the
 * index and triggers a redraw, and getView picks the row background by comparing each position
 * with that index.
 */
package cn.weltanor.linlitravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.domain.FactoryitemsBean;

import java.util.List;
import java.util.Map;

public class CityAdapter extends BaseAdapter {

    Context context;
    List<Map<String,FactoryitemsBean>> items;
    /**
     * Starts at 0, so the first row is highlighted until a caller picks another.
     */
    private  int selectedPosition = 0;

    public CityAdapter(Context context, List<Map<String,FactoryitemsBean>> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position){
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is handed in; recycled rows are refreshed fully
        // below, background included, since both branches set a color.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.public_cityhot_item, null);
        }
        TextView tv = (TextView)convertView.findViewById(R.id.public_cityhot_item_textview);
        RelativeLayout rl = (RelativeLayout)convertView.findViewById(R.id.ListBackground);

        tv.setText(items.get(position).get("mainName").getName());
        if(position == selectedPosition){
            rl.setBackgroundColor(0xFFEBEBEB);
        }else{
            rl.setBackgroundColor(0xFFF0EFF4);
        }

        return convertView;
    }

}
