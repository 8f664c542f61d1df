/*
 * Binds each WiFiInfo to the item_wifi_info layout, putting the name into et_name and the password
 * into et_password. Layout choice and list handling come from BaseRecyclerAdapter through the
 * constructor and convert.
 */
package cn.weltanor.linlitravel.adapter;

import android.app.Activity;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.recycler.ItemViewHolder;

import com.easemob.easeui.domain.WiFiInfo;

import java.util.List;

/**
 * wifi adapter
 *
 */

public class WifiInfoAdapter extends BaseRecyclerAdapter<WiFiInfo> {

    public WifiInfoAdapter(List<WiFiInfo> data, Activity activity) {
        super(R.layout.item_wifi_info, data);
    }

    /**
     * Fills one row. Both texts are set every time, so a recycled row shows the current item's
     * values.
     */
    @Override
    protected void convert(ItemViewHolder holder, WiFiInfo item) {

        holder.getPosition();

        holder.setText(R.id.et_name, item.getName());
        holder.setText(R.id.et_password, item.getPassword());

        TextView textView = (TextView) holder.getView(R.id.et_name);

        TextView passwordEdit = (TextView) holder.getView(R.id.et_password);
    }
}
