/*
 * Shows map search results in item_my_address rows, writing each PoiInfo's name and address
 * through the convert hook of BaseRecyclerAdapter. Empty fields are written as empty text so a
 * recycled row never keeps an earlier result's values.
 */
package cn.weltanor.linlitravel.adapter;

import android.app.Activity;
import android.text.TextUtils;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.recycler.ItemViewHolder;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiInfoAdapter extends BaseRecyclerAdapter<PoiInfo> {

    public PoiInfoAdapter(List<PoiInfo> datas, Activity activity) {
        super(R.layout.item_my_address, datas);
    }

    @Override
    protected void convert(ItemViewHolder holder,  PoiInfo poiInfo) {
        // Name and address are set when non-empty. Otherwise the view is cleared.
        if (!TextUtils.isEmpty(poiInfo.name)) {
            holder.setText(R.id.tv_name, poiInfo.name);
        } else {
            holder.setText(R.id.tv_name, "");
        }
        if (!TextUtils.isEmpty(poiInfo.address)) {
            holder.setText(R.id.tv_address, poiInfo.address);
        } else {
            holder.setText(R.id.tv_address, "");
        }
    }
}
