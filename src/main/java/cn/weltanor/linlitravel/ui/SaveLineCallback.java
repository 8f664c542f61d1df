/*
 * Continues the search after the route line has been saved. On success it stores the line on the
 * activity, then saves the trip details from the first and last route points and the activity's
 * form state, passing a TravelDetailCallback that reads this object's activity and intent. On
 * failure it only shows a toast, and the search can be run again.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.widget.Toast;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.bean.entity.TravelLine;
import com.easemob.easeui.domain.LocationItem;
import com.easemob.easeui.utils.PreferenceManager;

class SaveLineCallback implements EMValueCallBack<TravelLine> {
    final TravelDetailActivity activity;
    final String days;
    final boolean hasCar;
    final String date;
    final Intent intent;

    SaveLineCallback(TravelDetailActivity activity, String days, boolean hasCar, String date, Intent intent) {
        this.activity = activity;
        this.days = days;
        this.hasCar = hasCar;
        this.date = date;
        this.intent = intent;
    }

    @Override
    public void onSuccess(TravelLine travelLine) {
        // Stored before the details save, so a repeated search after a failed details save reuses
        // this line instead of saving another.
        activity.travelLine = travelLine;
        LocationItem start = activity.locations.get(0);
        LocationItem end = activity.locations.get(activity.locations.size() - 1);
        final String currentUId = PreferenceManager.getInstance().getCurrentuserUsrid();
        // Integer.parseInt throws NumberFormatException if the days text is not a whole number;
        // search has only checked that it is not empty.
        activity.saveTravelDetail(currentUId, start.getAddress(), start.getLat(), start.getLng(), end.getAddress(), end.getLat(), end.getLng(),
                activity.mainAddress, Integer.parseInt(days), hasCar, travelLine.getSn() + "", date, activity.carSeries, activity.carType, activity.isPeople, activity.isCar,
                new TravelDetailCallback(this));
    }

    @Override
    public void onError(int i, String s) {
        Toast.makeText(activity, "网络有点弱哦，请重新搜索", Toast.LENGTH_SHORT).show();
    }
}
