package cn.weltanor.linlitravel.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.TravelApiUploader;
import cn.weltanor.linlitravel.recycler.ItemViewHolder;

import com.easemob.easeui.bean.entity.TravelLine;

import java.util.List;

public class ViewTravelLineAdapter extends BaseRecyclerAdapter<TravelLine> {

    public ViewTravelLineAdapter(List<TravelLine> datas, Activity activity) {
        super(R.layout.item_history_road, datas);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(ItemViewHolder holder,  TravelLine lineInfo) {

        String arrow = TravelApiUploader.ROUTE_SEPARATOR;
        if (!TextUtils.isEmpty(lineInfo.getAddr())) {
            // Longer patterns go first so "-->" becomes one separator, not several.
            // ROUTE_SEPARATOR must not contain '-', or later replacements rewrite it. A null or
            // empty address clears tv_road.
            holder.setText(R.id.tv_road, lineInfo.getAddr().trim()
                    .replaceAll("-->", arrow).replaceAll("->->", arrow)
                    .replaceAll("->", arrow).replaceAll("--", arrow).replaceAll("-", arrow).replaceAll("\n", ""));
        } else {
            holder.setText(R.id.tv_road, "");
        }
    }
}
