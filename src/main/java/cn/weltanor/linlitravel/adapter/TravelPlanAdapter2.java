/*
 * Binds travel plans to rows showing the route, the publish date, car and passenger tags, the car
 * description and the trip's date range. Each field is drawn only from the plan's own values, and
 * an empty or null value either skips its field or hides its view.
 */
package cn.weltanor.linlitravel.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.recycler.ItemViewHolder;
import cn.weltanor.linlitravel.utils.TimeFormatter;

import com.easemob.easeui.bean.entity.TravelDetails;

import java.util.Date;
import java.util.List;

public class TravelPlanAdapter2 extends BaseRecyclerAdapter<TravelDetails> {

    public TravelPlanAdapter2(List<TravelDetails> plans, Activity activity) {
        super(R.layout.item_travel_plan2, plans);
    }

    @Override
    protected void convert(ItemViewHolder holder, TravelDetails plan) {
        if (!TextUtils.isEmpty(plan.getTravelMainAddrs())) {
            // Arrow forms are replaced longest first so each collapses to one arrow: A-->B->C-D
            // becomes A→B→C→D, whereas replacing -> first would turn --> into two arrows. Line
            // breaks are removed.
            holder.setText(R.id.tv_passby, plan.getTravelMainAddrs().trim().replaceAll("-->", "→").replaceAll("->->", "→").replaceAll("->", "→").replaceAll("--", "→").replaceAll("-", "→").replaceAll("\n", ""));
        }
        if (plan.getCreateTime() != null) {
            holder.setText(R.id.tv_fabu_date, TimeFormatter.formatDate(plan.getCreateTime().getTime()));
        }
        // getTravelCar returns a Boolean; the null check avoids unboxing a null and treats null as
        // false.
        if (plan.getTravelCar() != null && plan.getTravelCar()) {
            holder.getView(R.id.tv_car_tab).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_car_tab).setVisibility(View.GONE);
        }
        if (plan.getTravelPeople() != null && plan.getTravelPeople()) {
            holder.getView(R.id.tv_people_tab).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_people_tab).setVisibility(View.GONE);
        }

        // show carSys carType
        String carSys = null;
        // Brand and type are joined with a space: X and Y give X Y, only one gives that one alone,
        // and neither hides the car row.
        if (!TextUtils.isEmpty(plan.getCarSys())) {
            carSys = plan.getCarSys();
        }
        if (!TextUtils.isEmpty(plan.getCarType())) {
            carSys = carSys == null ? plan.getCarType() : carSys + " " + plan.getCarType();
        }
        if (!TextUtils.isEmpty(carSys)) {
            holder.getView(R.id.ll_car).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_my_car, carSys);
        } else {
            holder.getView(R.id.ll_car).setVisibility(View.GONE);
        }

        if (plan.getBeginDate() != null) {
            String begin = TimeFormatter.formatDate(plan.getBeginDate().getTime());
            String end = null;
            // The end date is the begin date moved by evalDates - 1, so a 3-day trip adds 2 and
            // counts the start as day one. Without evalDates, only the begin date is shown.
            if (plan.getEvalDates() != null) {
                Date endDate = TimeFormatter.addDays(plan.getBeginDate(), plan.getEvalDates() - 1);
                end = TimeFormatter.formatDate(endDate.getTime());
            }
            if (end != null) {
                holder.setText(R.id.tv_start_date, begin + " 至 " + end);
            } else {
                holder.setText(R.id.tv_start_date, begin);
            }
        }
    }
}
