/*
 * Binds each published trip to a row in a discovery feed and wires up the row's actions. convert
 * fills in the name, relative time, district, route, car, sex icon, trip tags, avatar, date range
 * and distance, then sets the friend button through updateFriendButton and setButtonState. Tapping
 * the button calls addFriend, which either opens a chat with an existing contact or sends a
 * contact request on a worker thread and switches the button to the waiting state when it
 * succeeds. Tapping the avatar or name opens the poster's profile, and tapping the route opens the
 * full trip plan.
 */
package cn.weltanor.linlitravel.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.recycler.ItemViewHolder;
import cn.weltanor.linlitravel.ui.ChatActivity;
import cn.weltanor.linlitravel.ui.LocationService;
import cn.weltanor.linlitravel.ui.PersonalDetailActivity;
import cn.weltanor.linlitravel.ui.TravelPlanActivity;
import cn.weltanor.linlitravel.utils.TimeFormatter;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import androidx.appcompat.content.res.AppCompatResources;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.easeui.bean.entity.TravelDetails;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.easemob.easeui.widget.FButton;
import com.easemob.exceptions.EaseMobException;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;

public class TravelDiscoverAdapter extends BaseRecyclerAdapter<TravelDetails> {

    private Activity activity;

    public TravelDiscoverAdapter(List<TravelDetails> data, Activity activity) {
        super(R.layout.item_discover, data);
        this.activity = activity;
    }

    /**
     * friendId is compared with the chat login and the contact map, which is why callers pass
     * getThirdId rather than the getUsrId used for profile screens. The button is hidden on the
     * user's own trips; otherwise it shows state 2 for an existing contact and state 1 for anyone
     * else.
     */
    private void updateFriendButton(String friendId, View view) {
        if (EMChatManager.getInstance().getCurrentUser().equals(friendId)) {
            view.setVisibility(View.GONE);
        } else {
            if (YouYibilingHelper.getInstance().getContacts().containsKey(friendId)) {
                view.setVisibility(View.VISIBLE);
                setButtonState(view, 2);
            } else {
                view.setVisibility(View.VISIBLE);
                setButtonState(view, 1);
            }
        }
    }

    @Override
    protected void convert(final ItemViewHolder holder, final TravelDetails details) {
        holder.setText(R.id.tv_name, details.getUsrName());
        // When there is no time, the field is hidden rather than blanked, so recycled rows show no
        // stale text.
        if(details.getCreateTime() != null) {
            holder.getView(R.id.tv_time).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_time, TimeFormatter.formatRelativeTimeShort(details.getCreateTime()));
        } else
            holder.getView(R.id.tv_time).setVisibility(View.GONE);
        // Keeps the text up to the first "区" and adds "区" back, so "A区B路12号" becomes "A区".
        if(details.getHomeAddr() != null)
            holder.setText(R.id.tv_addr, details.getHomeAddr().split("区")[0] + "区");
        else
            holder.setText(R.id.tv_addr, "");
        // The replacements run longest pattern first, so each separator becomes a single arrow:
        // "A-->B->C--D-E" becomes "A→B→C→D→E". Replacing "-" first would turn "-->" into "→→>".
        // Newlines are then removed.
        if(!TextUtils.isEmpty(details.getTravelMainAddrs()))
            holder.setText(R.id.tv_line, details.getTravelMainAddrs().trim()
                .replaceAll("-->", "→")
                .replaceAll("->->", "→")
                .replaceAll("->", "→")
                .replaceAll("--", "→")
                .replaceAll("-", "→")
                .replaceAll("\n", ""));
        // Brand and model are joined by a space when both are present, so "X" and "Y" give "X Y";
        // a model on its own is shown without a leading space.
        String mode = null;
        if(details.getCarSys() != null) mode = details.getCarSys();
        if(details.getCarType() != null) mode = (mode == null ? "" : mode + " ") + details.getCarType();
        if(!TextUtils.isEmpty(mode)) {
            holder.getView(R.id.ll_car).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_my_car, mode);
        } else
            holder.getView(R.id.ll_car).setVisibility(View.GONE);

        // A sex value of 1 selects the women icon; any other value, including 0, selects the men
        // icon.
        if(details.getUseSex() == 1) holder.setImageResource(R.id.iv_sex, R.drawable.ic_women);
        else holder.setImageResource(R.id.iv_sex, R.drawable.ic_man);

        // The flags are Boolean objects, so null is checked before unboxing; null counts as false.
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

        String path = details.getPhoUrl();
        // The avatar is centre-cropped and cached on disk, and a failed load falls back to
        // default_avatar.
        DrawableTypeRequest request = Glide.with(activity).load("http://www.imagehost.example:8090//small/" + path);
        request.centerCrop();
        request.diskCacheStrategy(DiskCacheStrategy.ALL);
        request.error(R.drawable.default_avatar);
        request.into((ImageView) holder.getView(R.id.iv_avatar));

        String date = null;
        String endDate = null;
        if(details.getBeginDate() != null) {
            date = formatDate(details.getBeginDate().getTime());
            // The start day counts as day one: the end is the start plus evalDates minus 1 days. A
            // 3-day trip starting on day D ends on D+2, and a 1-day trip shows the start date
            // twice, joined by "至".
            if(details.getEvalDates() != null)
                endDate = formatDate(TimeFormatter.addDays(details.getBeginDate(), details.getEvalDates() - 1).getTime());
            if(endDate != null)
                holder.setText(R.id.tv_date, date + "至" +endDate);
            else
                holder.setText(R.id.tv_date, date);
        } else
            holder.setText(R.id.tv_date, "");

        double lat = LocationService.latitude;
        double lon = LocationService.longitude;
        // The distance is read from the trip record itself.
        if(details.getJwDist() != null) {
            holder.setVisible(R.id.tv_distance, true);
            holder.setText(R.id.tv_distance, formatDistance(details.getJwDist()));
        }
        else
            holder.setVisible(R.id.tv_distance, false);

        // The button state is refreshed on every bind, since a recycled row may still show another
        // user's state.
        updateFriendButton(details.getThirdId(), holder.getView(R.id.bt_ok));

        holder.getView(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button view is looked up at click time, so addFriend updates this row's own
                // button.
                addFriend(details.getThirdId(), holder.getView(R.id.bt_ok));
            }
        });

        holder.getView(R.id.iv_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, PersonalDetailActivity.class);
                intent.putExtra("userId", details.getUsrId());
                activity.startActivity(intent);
            }
        });
        holder.getView(R.id.ll_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, PersonalDetailActivity.class);
                intent.putExtra("userId", details.getUsrId());
                activity.startActivity(intent);
            }
        });
        // The route tap passes both the user id and the whole trip record, serialized into the
        // bundle under "travelDetails".
        holder.getView(R.id.tv_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TravelPlanActivity.class);
                intent.putExtra("userId", details.getUsrId());
                Bundle bundle = new Bundle();
                if(details != null)
                    bundle.putSerializable("travelDetails", details);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Takes metres. 1500 gives "1.5km" and 2000 gives "2.0km", because the km form prints the raw
     * double; below 1000 the value is truncated, so 999.9 gives "999m".
     */
    private String formatDistance(double distance) {
        if(distance / 1000 >= 1)
            return (distance / 1000) + "km";
        return (int)distance + "m";
    }

    /**
     * A new formatter is built on each call, using the device's default locale and time zone.
     */
    private String formatDate(long time) {
        Timestamp timestamp = new Timestamp(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        return simpleDateFormat.format(timestamp);
    }

    /**
     * State 1 is add friend (main background colour, white text). State 2 is send message and
     * state 3 is waiting for verification, both with a white background and main-colour text. Any
     * other value leaves the button unchanged, and v must be an FButton or the cast throws.
     */
    private void setButtonState(View v, int state) {
        FButton button = (FButton) v;
        if(1 == state) {
            button.setButtonColor(AppCompatResources.getColorStateList(activity, R.color.background_main)
                    .getDefaultColor());
            button.setTextColor(AppCompatResources.getColorStateList(activity, R.color.color_white).getDefaultColor());
            button.setText("加好友");
        }else if(2 == state) {
            button.setButtonColor(AppCompatResources.getColorStateList(activity,R.color.color_white ).getDefaultColor());
            button.setTextColor(AppCompatResources.getColorStateList(activity, R.color.background_main).getDefaultColor());
            button.setText("发消息");
        }else if(3 == state){
            button.setButtonColor(AppCompatResources.getColorStateList(activity, R.color.color_white).getDefaultColor());
            button.setTextColor(AppCompatResources.getColorStateList(activity, R.color.background_main).getDefaultColor());
            button.setText("等待验证");
        }
    }

    public void addFriend(final String friendNo, final View view) {
        // The dialog is built before the checks but shown only when a request is actually sent.
        final ProgressDialog pd = new ProgressDialog(activity);
        pd.setMessage(activity.getResources().getString(R.string.Is_sending_a_request));
        pd.setCanceledOnTouchOutside(false);

        // login user themselves
        if (EMChatManager.getInstance().getCurrentUser().equals(friendNo)) {
            new EaseAlertDialog(activity, R.string.not_add_myself).show();
            return;
        }

        // No request is sent for an existing contact: a blacklisted contact gets no response, and
        // any other contact opens ChatActivity with the chat id.
        if (YouYibilingHelper.getInstance().getContacts().containsKey(friendNo)) {
            // this user has existed in friend list
            // if user has in black list
            if (EMContactManager.getInstance().getBlackListUsernames()
                    .contains(friendNo)) {

                return;

            }

            // if user has not in black list
            Intent intent = new Intent(activity, ChatActivity.class);
            intent.putExtra("userId", friendNo);
            activity.startActivity(intent);
            return;
        }

        pd.show();
        // The request message is the current user's nickname, a space, and then the localized
        // add-a-friend text.
        final String s = PreferenceManager.getInstance().getUserNickName()
                + " " + activity.getResources().getString(
                R.string.Add_a_friend);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The contact request blocks, so it runs on a worker thread; the dialog, toast
                    // and button go back to the main thread. If addContact throws, applyFriend is
                    // skipped and the button keeps its state. State 3 is set only after both calls
                    // return.
                    EMContactManager.getInstance().addContact(friendNo,s);
                    YouYibilingHelper.getInstance().applyFriend(friendNo, s);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            String s2 = activity.getResources().getString(
                                    R.string.send_successful);
                            Toast.makeText(activity, s2, Toast.LENGTH_SHORT).show();
                            setButtonState(view, 3);
                        }
                    });
                } catch (final EaseMobException e) {
                    // On failure the dialog closes and the toast appends the exception message.
                    // The button keeps its state, so the user can tap it again.
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(activity, activity.getResources().getString(R.string.Request_add_buddy_failure) + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }
}
