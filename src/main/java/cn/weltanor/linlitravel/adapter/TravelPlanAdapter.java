/*
 * Binds the user's own trip plans to rows showing the route, publish date, trip tags, car and date
 * range, with a delete icon on each row. Deletion is not done here: the icon reports the tapped
 * trip and its position to an OnDeleteListener set through setOnDeleteListener. Nothing happens on
 * a tap until a listener has been set.
 */
package cn.weltanor.linlitravel.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.recycler.ItemViewHolder;
import cn.weltanor.linlitravel.utils.TimeFormatter;

import com.easemob.easeui.bean.entity.TravelDetails;

import java.util.List;

public class TravelPlanAdapter extends BaseRecyclerAdapter<TravelDetails> {

    private OnDeleteListener listener;

    public TravelPlanAdapter(List<TravelDetails> data, Activity activity) {
        super(R.layout.item_travel_plan, data);
    }

    @Override
    protected void convert(final ItemViewHolder holder, final TravelDetails details) {
        // Uses the same separator rewrite as the discovery feed, longest pattern first, so
        // "A-->B-C" becomes "A→B→C"; newlines are dropped.
        if(!TextUtils.isEmpty(details.getTravelMainAddrs()))
            holder.setText(R.id.tv_passby, details.getTravelMainAddrs().trim()
                    .replaceAll("-->", "→")
                    .replaceAll("->->", "→")
                    .replaceAll("->", "→")
                    .replaceAll("--", "→")
                    .replaceAll("-", "→")
                    .replaceAll("\n", ""));
        if(details.getCreateTime() != null)
            holder.setText(R.id.tv_fabu_date, TimeFormatter.formatDate(details.getCreateTime().getTime()));

        if(details.getTravelCar() != null && details.getTravelCar()) {
            holder.getView(R.id.tv_car_tab).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_car_tab).setVisibility(View.GONE);
        }
        if(details.getTravelPeople() != null && details.getTravelPeople()) {
            holder.getView(R.id.tv_people_tab).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_people_tab).setVisibility(View.GONE);
        }

        // Empty strings are skipped as well as nulls, so "" and "Y" give "Y", and two empty values
        // hide the car row.
        String carInfo = null;
        if(!TextUtils.isEmpty(details.getCarSys())) carInfo = details.getCarSys();
        if(!TextUtils.isEmpty(details.getCarType())) carInfo = carInfo == null ? details.getCarType() : carInfo + " " + details.getCarType();
        if(!TextUtils.isEmpty(carInfo)) {
            holder.getView(R.id.ll_car).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_my_car, carInfo);
        }
        else
            holder.getView(R.id.ll_car).setVisibility(View.GONE);


        String date = null;
        String endDate = null;
        if(details.getBeginDate() != null) {
                date = TimeFormatter.formatDate(details.getBeginDate().getTime());
            // The end date is the start plus evalDates minus 1 days, so the start day counts as
            // day one; the two dates are joined with " 至 ".
            if(details.getEvalDates() != null)
                endDate = TimeFormatter.formatDate(TimeFormatter.addDays(details.getBeginDate(), details.getEvalDates() - 1).getTime());
            if(endDate != null)
                holder.setText(R.id.tv_start_date, date + " 至 " +endDate);
            else
                holder.setText(R.id.tv_start_date, date);
        }

        holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    // getLayoutPosition is read at click time, so the index reflects where the row
                    // is now even after earlier rows were removed; it is then offset by
                    // getHeaderCount().
                    int pos = holder.getLayoutPosition() - getHeaderCount();
                    listener.onDelete(details, pos);
                }
            }
        });
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Called on the main thread from the delete icon's click handler.
     */
    public interface OnDeleteListener {
        public void onDelete(TravelDetails details, int position);
    }
}
