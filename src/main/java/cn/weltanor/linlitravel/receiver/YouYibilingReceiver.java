/*
 * Handles JPush broadcasts: the JSON extras are first flattened into a string map, and then the
 * action decides the path. A received notification is stored by saveNotification and then
 * announced by dispatchActivityMessage as a PositionHolder event, while an opened notification
 * starts a screen chosen by the ACTIVITY_MODEL value. Custom messages are only printed. The same
 * ACTIVITY_MODEL key drives all three steps, and a map left empty by a JSON error makes each of
 * them do nothing.
 */
package cn.weltanor.linlitravel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;

import cn.jpush.android.api.JPushInterface;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.db.YouYibilingDBManager;
import cn.weltanor.linlitravel.domain.InviteMessage;
import cn.weltanor.linlitravel.domain.News;
import cn.weltanor.linlitravel.model.PositionHolder;
import cn.weltanor.linlitravel.ui.MainActivity;
import cn.weltanor.linlitravel.ui.NewFriendsMsgActivity;

import com.easemob.easeui.bean.entity.PraiseComments;
import com.easemob.easeui.utils.PreferenceManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YouYibilingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Map<String, String> extraMap = new HashMap<>();
        Bundle bundle = intent.getExtras();
        try {
            // The extra is parsed only when present; on a JSONException the stack trace is printed
            // and the empty map from above is kept.
            if (bundle.getString(JPushInterface.EXTRA_EXTRA) != null)
                extraMap = parseExtras(bundle.getString(JPushInterface.EXTRA_EXTRA));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            System.out.print(intent.getAction());
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            saveNotification(bundle, extraMap);
            dispatchActivityMessage(extraMap);
        } else if (intent.getAction().equals(JPushInterface.ACTION_NOTIFICATION_OPENED)) {
            String activityModel = extraMap.get("ACTIVITY_MODEL");
            // A missing model or "0" opens nothing.
            if (activityModel == null || activityModel.equals("0"))
                return;
            if (activityModel.equals("1")) {
                // Only "1" opens the main screen without passing the notification bundle along.
                Intent activityIntent = new Intent(context, MainActivity.class);
                // NEW_TASK is required because the start comes from a receiver context rather than
                // an activity; CLEAR_TOP drops any activities above an existing main screen.
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(activityIntent);

            } else if (activityModel.equals("8")) {//post点赞通知
                Intent activityIntent = new Intent(context, MainActivity.class);
                activityIntent.putExtras(bundle);
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(activityIntent);
            } else if (activityModel.equals("9")) {//post评论通知
                Intent activityIntent = new Intent(context, MainActivity.class);
                activityIntent.putExtras(bundle);
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(activityIntent);
            } else if (activityModel.equals("-1")) {
                Intent activityIntent = new Intent(context, MainActivity.class);
                activityIntent.putExtras(bundle);
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(activityIntent);
            } else if (activityModel.equals("36")) {//加好友通知
                // A friend request ("36") opens the request list with NEW_TASK only and without
                // the bundle.
                Intent activityIntent = new Intent(context, NewFriendsMsgActivity.class);
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(activityIntent);
            } else {

                // Every other model, unknown ones included, opens the main screen with the full
                // bundle, the same as "8", "9" and "-1".
                Intent activityIntent = new Intent(context, MainActivity.class);
                activityIntent.putExtras(bundle);
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(activityIntent);
            }
        }
    }

    /**
     * 用来把信息存储到数据库
     *
     * @param bundle
     */
    private void saveNotification(Bundle bundle, Map<String, String> extraMap) {
        // An empty map means either no extras or a parse failure, so nothing is stored.
        if (extraMap.isEmpty()) {
            return;

        } else {
            String activityModel = extraMap.get("ACTIVITY_MODEL");
            if ("8".equals(activityModel)) {// bbs点赞
                String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
                Gson gson = new Gson();
                final Object mPraiseBbs = extraMap.get("OBJ");
                // OBJ holds JSON text produced by parseExtras; when OBJ is missing, String.valueOf
                // yields "null", which Gson maps to a null object, so the record is skipped.
                PraiseComments praiseComments = gson.fromJson(String.valueOf(mPraiseBbs), PraiseComments.class);
                if (praiseComments != null) {
                    praiseComments.setMsgId(msgId);
                    praiseComments.setPraiseBbs(praiseComments.getPraiseBbs());
                    // The record gets the push message id before it is stored with 0 as the second
                    // argument.
                    YouYibilingDBManager.getInstance().addNewPraiseComment(praiseComments, 0);
                }
            } else if ("9".equals(activityModel)) {//bbs评论
                String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
                Gson gson = new Gson();
                final Object mCommentsBbs = extraMap.get("OBJ");
                PraiseComments praiseComments = gson.fromJson(String.valueOf(mCommentsBbs), PraiseComments.class);
                if (praiseComments != null) {
                    praiseComments.setMsgId(msgId);
                    // Same path as the like case, except that the comment part is set instead of
                    // the like part.
                    praiseComments.setCommentsBbs(praiseComments.getCommentsBbs());
                    YouYibilingDBManager.getInstance().addNewPraiseComment(praiseComments, 0);
                }
            } else if ("36".equals(activityModel)) {//加好友
                String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
                Gson gson = new Gson();
                final Object mNewFriends = extraMap.get("OBJ");
                InviteMessage msg = gson.fromJson(String.valueOf(mNewFriends), InviteMessage.class);
                // Invites without a sender are dropped.
                if (msg == null || TextUtils.isEmpty(msg.getFrom()))
                    return;
                List<InviteMessage> msgs = YouYibilingHelper.getInstance().getInviteMessages();
                // The save is skipped when a stored invite from the same sender has no group id,
                // so a repeated friend request is not stored twice; invites from that sender that
                // carry a group id do not count.
                for (InviteMessage m : msgs) {
                    if (m.getFrom().equals(msg.getFrom()) && m.getGroupId() == null)
                        return;
                }
                // A missing or non-positive time is replaced with the current time, for example 0
                // becomes the current milliseconds.
                if (msg.getTime() <= 0)
                    msg.setTime(System.currentTimeMillis());
                msg.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
                YouYibilingHelper.getInstance().saveInviteMessage(msg);
                // The contact-changed broadcast is sent only after the invite has been saved.
                Intent intent = new Intent("action_contact_changed");
                YouYibilingHelper.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
            } else {
                String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
                // Any other model is stored as a news item only when the message, the message id
                // and the model are all present and the message is not empty.
                if (message != null && msgId != null && activityModel != null && !message.equals("")) {
                    String userId = PreferenceManager.getInstance().getCurrentuserUsrid();
                    // The model string becomes the news type number; Integer.valueOf throws
                    // NumberFormatException for a non-numeric model such as "abc".
                    News news = new News(msgId, Integer.valueOf(activityModel), "\u90a8\u4ea4\u60e0", message, System.currentTimeMillis(), userId);
                    YouYibilingDBManager.getInstance().saveNews(news);
                }

            }
        }
    }

    /**
     * 发布广播
     *
     * @param extras
     */
    private void dispatchActivityMessage(Map<String, String> extras) {
        String activityMode = extras.get("ACTIVITY_MODEL");
        // "0", "1" and "2" post no event
        if (activityMode == null || activityMode.equals("0") || activityMode.equals("1") || activityMode.equals("2"))
            return;
        // Models "8" and "9" post the same PositionHolder value, 10; "3", "4", "5" and "21" post
        // 24, 12, 13 and 21; any other model posts nothing.
        if (activityMode.equals("8")) {//post点赞通知

            EventBus.getDefault().post(new PositionHolder(10));

        } else if (activityMode.equals("9")) {//post评论通知

            EventBus.getDefault().post(new PositionHolder(10));
        } else if (activityMode.equals("3")) {

            EventBus.getDefault().post(new PositionHolder(24));

        } else if (activityMode.equals("4")) {

            EventBus.getDefault().post(new PositionHolder(12));

        } else if (activityMode.equals("5")) {

            EventBus.getDefault().post(new PositionHolder(13));

        } else if (activityMode.equals("21")) {

            EventBus.getDefault().post(new PositionHolder(21));
        }
    }

    /**
     * Copies every top-level key of the JSON object into a map as a string; getString converts
     * numbers, booleans and nested objects to their text, so a nested OBJ arrives as JSON text.
     * For example {"ACTIVITY_MODEL":8,"OBJ":{"a":1}} gives ACTIVITY_MODEL="8" and OBJ="{"a":1}".
     * Invalid JSON throws JSONException to the caller.
     */
    public static Map<String, String> parseExtras(String str)
        throws JSONException {
        JSONObject json = new JSONObject(str);
        Map<String, String> ret = new HashMap<String, String>();
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            ret.put(key, json.getString(key));
        }
        return ret;
    }
}
