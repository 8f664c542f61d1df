/*
 * Checks the JPush receiver by broadcasting intents shaped like JPush deliveries. Each push is
 * checked through what the app stores via YouYibilingDBManager, through the feed's unread bar and
 * the screens it opens, and through the activity the broadcast starts. The ACTIVITY_MODEL value in
 * the extra JSON picks the kind of push, and OBJ carries its data. Received notifications are
 * stored, while opened notifications start a screen. Praises and comments are counted as unread
 * and listed newest first. Friend requests are stored once per sender, other kinds become news,
 * and pushes without a model or without text are not kept.
 */
package cn.weltanor.linlitravel.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import backend.Store;
import cn.jpush.android.api.JPushInterface;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.adapter.TabPagerAdapter;
import cn.weltanor.linlitravel.db.YouYibilingDBManager;
import cn.weltanor.linlitravel.domain.News;
import cn.weltanor.linlitravel.ui.MainActivity;
import cn.weltanor.linlitravel.ui.NewFriendsMsgActivity;
import cn.weltanor.linlitravel.ui.PraiseComentListActivity;

/** The push receiver: each kind of push is kept as the app keeps it, and a tapped one opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Delivers a push as JPush hands it to the app's receiver; returns the screen it started, if any. */
    private static Intent push(String action, String extra, String message) {
        // The category is the app's package, and the message id uses System.nanoTime, so each
        // delivery gets its own id. The two identical friend requests below therefore differ only
        // by id.
        Intent push = new Intent(action).addCategory("cn.weltanor.linlitravel")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra)
                .putExtra(JPushInterface.EXTRA_MSG_ID, "msg" + System.nanoTime())
                .putExtra(JPushInterface.EXTRA_MESSAGE, message);
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        ShadowLooper.idleMainLooper();
        // Returns null when the broadcast started no activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent push(String action, String model, String obj, String message) {
        // Builds the extra JSON, for example model "36" with a null obj giving
        // {"ACTIVITY_MODEL":"36"}; OBJ is left out when obj is null.
        return push(action, "{\"ACTIVITY_MODEL\":\"" + model + "\"" + (obj == null ? "" : ",\"OBJ\":" + obj) + "}", message);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aPraiseAndACommentAreShownAboveTheFeedAndListedFromThere() throws Exception {
        Activity main = AppRunner.signIn(AppRunner.newUser("小王"));
        // Model 8 is a praise and model 9 a comment; both are stored with isRead 0.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "8",
                "{\"praiseBbs\":{\"id\":\"p1\",\"usrName\":\"老张\",\"usrId\":\"7\",\"bbsId\":\"b1\"},\"usrBbs\":{\"usrMsg\":\"路上的风景\"}}", "老张赞了你");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "9",
                "{\"commentsBbs\":{\"id\":\"c1\",\"usrName\":\"小李\",\"usrId\":\"8\",\"bbsId\":\"b1\",\"commentsMsg\":\"真美\"}}", "小李评论了你");
        assertEquals(2, YouYibilingDBManager.getInstance().getPraiseCommentListByIsRead(0).size());

        // the tapped notification brings the main screen up, with the push's extras
        Intent opened = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "8", null, "老张赞了你");
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The push's extra travels in the opened intent, and the model's quoted value shows it is
        // the praise's.
        assertTrue(opened.getStringExtra(JPushInterface.EXTRA_EXTRA).contains("\"8\""));

        // the latest feed page shows the unread count; its bar opens the list
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Item 0 of the pager adapter is the latest-feed fragment; its view holds the notify bar.
        View feed = ((TabPagerAdapter) pager.getAdapter()).getItem(0).getView();
        assertEquals(View.VISIBLE, feed.findViewById(R.id.ll_notify_root).getVisibility());
        assertEquals("2条新消息", text(feed, R.id.tv_notify));
        feed.findViewById(R.id.ll_notify).performClick();
        Activity list = AppRunner.follow(main, 5000);
        assertEquals(PraiseComentListActivity.class, list.getClass());
        RecyclerView rows = list.findViewById(R.id.news_cycleview);
        // Rows are newest first, so the comment, pushed second, is row 0.
        assertEquals("小李", text(rows.getChildAt(0), R.id.tv_name));
        assertEquals("老张", text(rows.getChildAt(1), R.id.tv_name));
        assertEquals("点赞了帖子", text(rows.getChildAt(1), R.id.tv_content));
        // Opening the list marks both rows read, and the feed's bar is hidden again.
        assertTrue(YouYibilingDBManager.getInstance().getPraiseCommentListByIsRead(0).isEmpty());
        assertEquals(View.GONE, feed.findViewById(R.id.ll_notify_root).getVisibility());
    }

    @Test
    public void aFriendRequestIsKeptOnceAndOpensTheRequests() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.User other = AppRunner.newUser("老张");
        AppRunner.signIn(me);
        String request = "{\"from\":\"" + other.thirdId + "\",\"reason\":\"老张 添加好友\"}";
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "36", request, "老张请求添加你为好友");
        // The same request is delivered twice; the list below is expected to hold it once.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "36", request, "老张请求添加你为好友");
        // an invite with no sender is dropped
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "36", "{\"reason\":\"?\"}", "?");

        // The opened intent is handed to NewFriendsMsgActivity as the system would start it.
        Intent opened = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "36", null, "老张请求添加你为好友");
        Activity requests = Robolectric.buildActivity(NewFriendsMsgActivity.class, opened).setup().get();
        ListView list = requests.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(AppRunner.describe(list.getAdapter().getView(0, null, list)).contains("老张 添加好友"));
    }

    @Test
    public void otherPushesAreKeptAsNewsAndOpenTheMainScreen() throws Exception {
        AppRunner.signIn(AppRunner.newUser("小王"));
        // Only the model 3 push, which has text, is stored, as news of type 3. The empty model 4
        // push and the model-less one below are not.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "3", null, "你的行程有新的同行者");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "4", null, "");
        // The raw-extra overload sends JSON with no ACTIVITY_MODEL at all.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{}", "没有类型的推送");
        List<News> news = YouYibilingDBManager.getInstance().getNewsList(0, 10);
        assertEquals(1, news.size());
        assertEquals("你的行程有新的同行者", news.get(0).getContent());
        assertEquals(3, news.get(0).getType());

        // a custom message and a push of model 0 open nothing; model 1 opens the main screen alone
        assertNull(push(JPushInterface.ACTION_MESSAGE_RECEIVED, "1", null, "透传"));
        assertNull(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "0", null, "?"));
        Intent plain = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "1", null, "?");
        assertEquals(MainActivity.class.getName(), plain.getComponent().getClassName());
        // The model 1 intent carries no extra, while other models pass the push's extra along.
        assertFalse(plain.hasExtra(JPushInterface.EXTRA_EXTRA));
        Intent other = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "3", null, "你的行程有新的同行者");
        assertEquals(MainActivity.class.getName(), other.getComponent().getClassName());
        assertTrue(other.hasExtra(JPushInterface.EXTRA_EXTRA));
    }
}
