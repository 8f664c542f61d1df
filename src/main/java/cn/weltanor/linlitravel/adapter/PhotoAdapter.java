/*
 * Binds one day of posts per row: a date column and a nested list of that day's posts. The row's
 * date string is compared with today's date. Today's rows hide the month and show a today label
 * only when the first post belongs to another user, while older rows show month and day split out
 * of the date. Tapping a nested post opens PostDetailActivity with that Post serialized in the
 * extras.
 */
package cn.weltanor.linlitravel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.recycler.ItemViewHolder;
import cn.weltanor.linlitravel.ui.PostDetailActivity;
import cn.weltanor.linlitravel.widget.MyListView;

import com.easemob.easeui.bean.dto.onroad.PhotoRow;
import com.easemob.easeui.bean.entity.Post;
import com.easemob.easeui.utils.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PhotoAdapter extends BaseRecyclerAdapter<PhotoRow> {
    private Activity activity;

    public PhotoAdapter(List<PhotoRow> allPhotoList, Activity activity) {
        super(R.layout.item_my_photo, allPhotoList);
        this.activity = activity;
    }


    @Override
    protected void convert(ItemViewHolder holder, final PhotoRow data) {

        List<Post> postList = data.getData();
        String date_time = data.getDate_time();
        TextView tv_month =(TextView) holder.getView(R.id.tv_month);
        TextView tv_day =(TextView) holder.getView(R.id.tv_day);

        // Uses the device's default time zone and a contains check, so a date_time with a time
        // part after the day still counts as today.
        String format = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (date_time.contains(format)) {
            tv_month.setVisibility(View.INVISIBLE);
            tv_day.setVisibility(View.INVISIBLE);
            // Reads the first post, so a row is expected to hold at least one.
            if(!data.getData().get(0).getUsrId().equals(PreferenceManager.getInstance().getCurrentuserUsrid())) {
                tv_day.setVisibility(View.VISIBLE);
                tv_day.setText("今天");//今天的不显示月份
            }
        }else {
            tv_month.setVisibility(View.VISIBLE);
            tv_day.setVisibility(View.VISIBLE);
            tv_month.setText(getMonth(date_time) + "月");
            tv_day.setText(getDay(date_time));
        }
        // A new PostAdapter is built on each bind; the click handler indexes data's list, the same
        // list given to that adapter.
        ListView listView =  (MyListView) holder.getView(R.id.lv_sub_photos);
        PostAdapter postAdapter = new PostAdapter(activity,postList);
        listView.setAdapter(postAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Post post = data.getData().get(position);
                Bundle bundle = new Bundle();
                Intent intent = new Intent(activity,PostDetailActivity.class);
                bundle.putSerializable("post", post);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });

    }

    /**
     * Expects a dash-separated year-month-day string: index 2 is the day and index 1 the month,
     * kept with any leading zero, so a month part "05" shows as "05月".
     */
    private String getDay(String date_time) {
       return date_time.split("-")[2];

    }

    private String getMonth(String date_time) {
        return date_time.split("-")[1];
    }
}
