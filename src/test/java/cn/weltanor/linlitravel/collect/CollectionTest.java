/*
 * Scenario tests for the collections list, run under Robolectric against the store of AppRunner's
 * server. Each test puts collect records straight into that store, then signs in and drives the
 * screens by clicks, asserting on both the views and the store. The helpers build records
 * (collect, text, file), open the list and wait for it (open), and read rows after a forced layout
 * (rows, row). Further helpers walk through the menus, dialogs and popups (tap, tapAndConfirm,
 * menu, edit, forwardTo, pickFromChat). Menu choices live in separate activities whose result is
 * handed back by hand with receiveResult, so a choice only takes effect after that call. Every
 * test seeds its records before it opens the list.
 */
package cn.weltanor.linlitravel.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.ui.EaseBaiduMapActivity;
import com.easemob.easeui.widget.EaseTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.chat.ChatFixture;
import cn.weltanor.linlitravel.publish.DeviceMedia;
import cn.weltanor.linlitravel.ui.ChatActivity;
import cn.weltanor.linlitravel.ui.CollectDetailActivity;
import cn.weltanor.linlitravel.ui.ForwardCollectMessageActivity;
import cn.weltanor.linlitravel.ui.ItemVideoPlayerActivity;
import cn.weltanor.linlitravel.ui.MyCollectListActivity;

/** A13: my collections, opening, editing, deleting, forwarding and sending them. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    /** An item the user collected from a message of the sender. */
    static Store.Collect collect(Store.User user, Store.User sender, int collceType) {
        // Records go into the store of the server AppRunner runs, and the ids come from that
        // store's own nextId counter.
        Store store = AppRunner.server().store;
        Store.Collect c = new Store.Collect();
        c.id = store.nextId();
        // detailId takes the same fresh id, so each seeded record refers to itself.
        c.detailId = c.id;
        // usrId is the owner whose list shows the record; the msg fields copy the sender's ids and
        // name for the row to display.
        c.usrId = user.id;
        c.collceType = collceType;
        c.msgThirdId = sender.thirdId;
        c.msgUsrId = sender.id;
        c.msgUsrName = sender.usrName;
        // The record is added to the store's live list, so later reads of store.collects see what
        // the app's deletes and edits did to it.
        store.collects.add(c);
        return c;
    }

    /**
     * The text is stored URL-encoded in UTF-8, and anEmptiedTextIsNotSaved decodes it back with
     * URLDecoder to compare. The type passed here is 0.
     */
    static Store.Collect text(Store.User user, Store.User sender, String text) throws Exception {
        Store.Collect c = collect(user, sender, 0);
        c.msgText = URLEncoder.encode(text, "UTF-8");
        return c;
    }

    /** An image, voice or video collected from a chat message: the file is kept on the server. */
    static Store.Collect file(Store.User user, Store.User sender, int collceType, File content) throws Exception {
        // urlName keeps only the bare file name; the bytes are read whole and handed to saveFile,
        // and the id it returns goes into fileId. A missing file raises an IOException, which
        // propagates through the throws clause.
        Store.Collect c = collect(user, sender, collceType);
        c.urlName = content.getName();
        c.fileId = AppRunner.server().store.saveFile(Files.readAllBytes(content.toPath()), c.urlName);
        return c;
    }

    /** Taps the row at the position and returns the screen it opens. */
    static Activity tap(Activity list, int position) throws Exception {
        // Without this layout pass the RecyclerView has no children yet, and getChildAt would
        // return null. Child indexes match list positions because layout starts at the top and the
        // 8000 px height leaves room for every seeded row.
        rows(list);
        ((RecyclerView) list.findViewById(R.id.news_cycleview)).getChildAt(position).performClick();
        // Waits up to 5000 ms for the activity the click started from the list.
        return AppRunner.follow(list, 5000);
    }

    /** Taps the row of the list at the position and confirms the dialog it shows. */
    static void tapAndConfirm(Activity list, int position) {
        // The same forced layout as in tap, so the child at the position exists before it is
        // clicked.
        rows(list);
        ((RecyclerView) list.findViewById(R.id.news_cycleview)).getChildAt(position).performClick();
        // The tap must raise an AlertDialog; if none was shown, getLatestAlertDialog returns null
        // and this line throws.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Long-presses the detail screen's text and chooses the entry of its menu. */
    static void menu(Activity detail, String entry) throws Exception {
        // The long press starts the menu as its own activity, and follow returns it.
        detail.findViewById(R.id.tv_content).performLongClick();
        Activity menu = AppRunner.follow(detail, 5000);
        AppRunner.clickText(menu, entry);
        // The menu's intent and result code are fed back into the detail screen's result handling,
        // with no data. The chosen entry only acts once this call is made.
        shadowOf(detail).receiveResult(menu.getIntent(), shadowOf(menu).getResultCode(), null);
    }

    /** Types into the text editor the detail screen shows and saves it. */
    static void edit(String text) {
        // The popup is the latest one the application shadow recorded. That means edit must run
        // right after the menu choice that opened the editor; otherwise it reaches an older popup
        // or none. Clicking the title bar's right layout is the save.
        PopupWindow editor = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) editor.getContentView().findViewById(R.id.edit_content)).setText(text);
        ((EaseTitleBar) editor.getContentView().findViewById(R.id.popupwindow_title_bar)).getRightLayout().performClick();
    }

    /** My collections, from the "me" tab; waits for the first page. */
    static Activity open(Activity main) throws Exception {
        // Switches to the "me" tab first, so the collect entry is on screen to click.
        AppRunner.click(main, R.id.rb_main_me);
        AppRunner.click(main, R.id.rl_collect);
        Activity list = AppRunner.follow(main, 5000);
        assertEquals(MyCollectListActivity.class, list.getClass());
        RecyclerView rows = list.findViewById(R.id.news_cycleview);
        // A non-null adapter is taken as the sign that the first page arrived; the lambda reads
        // the rows variable captured above.
        assertTrue(AppRunner.await(() -> rows.getAdapter() != null, 5000));
        return list;
    }

    /** The texts of a list's rows, each row's texts joined by spaces, after a layout pass. */
    static List<String> rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.news_cycleview);
        // The exact 480 by 8000 px measure and the layout force children to be created for every
        // row that fits. Idling the main looper then runs any work the layout posted before the
        // children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        ShadowLooper.idleMainLooper();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // AppRunner.describe gives each row's texts joined into one string.
            rows.add(AppRunner.describe(list.getChildAt(i)));
        }
        return rows;
    }

    /** The row that shows the text. */
    static View row(Activity screen, String text) {
        // Returns the first child whose text contains the given text, so a partial text is enough
        // to match. When nothing matches, the AssertionError lists all rows to show what was on
        // screen.
        List<String> rows = rows(screen);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return ((RecyclerView) screen.findViewById(R.id.news_cycleview)).getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in " + rows);
    }

    @Test
    public void iBrowseMyCollectionsPageByPage() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.User peer = AppRunner.newUser("小李");
        // The eleven texts are added in order 1 to 11, and the place added after them is the
        // newest of this user's records.
        for (int i = 1; i <= 11; i++) {
            text(me, peer, "第" + i + "条");
        }
        Store.Collect place = collect(me, peer, 4);
        place.addr = "人民广场";
        place.latitude = 31.23;
        place.longitude = 121.47;
        // The owner and sender are swapped here, so this record belongs to the peer and must never
        // appear in this user's list.
        text(peer, me, "别人的收藏");
        Activity list = open(AppRunner.signIn(me));
        // the sender's name is looked up after the row is shown
        assertTrue(AppRunner.await(() -> !rows(list).isEmpty() && rows(list).get(0).contains("小李"), 5000));
        List<String> rows = rows(list);
        // The newest record comes first: the place is row 0 and the text numbered 11 is row 1.
        assertTrue(rows.toString(), rows.get(0).contains("人民广场"));
        assertTrue(rows.toString(), rows.get(1).contains("第11条"));
        // The last text only shows up once a later page has loaded; each poll redoes the layout
        // through rows.
        assertTrue(AppRunner.await(() -> rows(list).toString().contains("第1条"), 5000));
        rows = rows(list);
        // Row 11 is the twelfth row: the place plus the eleven texts in reverse order. The check
        // contains("第1条") does not match "第11条", because the character after the first 1 differs.
        assertTrue(rows.toString(), rows.get(11).contains("第1条"));
        assertTrue(!rows.toString().contains("别人的收藏"));
    }

    @Test
    public void iOpenACollectedImageVoiceVideoAndPlace() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.User peer = AppRunner.newUser("小李");
        // With the newest first, the rows end up as: the post video 0, the place 1, the video 2,
        // the voice 3 and the image 4.
        file(me, peer, 1, DeviceMedia.image("sunset.png"));
        Store.Collect voice = file(me, peer, 2, DeviceMedia.image("voice.amr"));
        Store.Collect video = file(me, peer, 3, DeviceMedia.video("trip.mp4"));
        Store.Collect place = collect(me, peer, 4);
        place.addr = "人民广场";
        place.latitude = 31.23;
        place.longitude = 121.47;
        Store.Collect postVideo = collect(me, peer, 13);
        // vidUrl holds the id saveFile returned, and the player's videoUrl extra must end with "/"
        // plus that id.
        postVideo.vidUrl = AppRunner.server().store.saveFile(Files.readAllBytes(DeviceMedia.video("post.mp4").toPath()), "post.mp4");
        postVideo.phoUrl = "cover.png";
        // the phone's media decoder reads any sound file as a clip of 4 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        Activity list = open(AppRunner.signIn(me));

        Activity posted = tap(list, 0);
        assertEquals(ItemVideoPlayerActivity.class, posted.getClass());
        // The first row opens the video player screen, which gets the URL of the stored file.
        assertTrue(posted.getIntent().getStringExtra("videoUrl").endsWith("/" + postVideo.vidUrl));

        assertTrue(rows(list).get(1).contains("人民广场"));
        Activity map = tap(list, 1);
        assertEquals(EaseBaiduMapActivity.class, map.getClass());
        // Latitude is compared within a tolerance of 1e-6.
        assertEquals(31.23, map.getIntent().getDoubleExtra("latitude", 0), 1e-6);
        assertTrue(AppRunner.describe(map).contains("人民广场"));

        Activity image = tap(list, 4);
        assertEquals(CollectDetailActivity.class, image.getClass());
        ImageView picture = image.findViewById(R.id.iv_content);
        // The picture is loaded in the background, so the test waits for a drawable before
        // checking visibility.
        assertTrue(AppRunner.await(() -> picture.getDrawable() != null, 5000));
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertTrue(AppRunner.describe(image).contains("小李"));

        Activity sound = tap(list, 3);
        SeekBar progress = sound.findViewById(R.id.seekbar);
        // The seek bar's maximum equals the 4000 ms duration the media info provider reports.
        assertTrue(AppRunner.await(() -> progress.getMax() == 4000, 5000));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // the clip plays to its end

        Activity film = tap(list, 2);
        VideoView player = film.findViewById(R.id.videoView);
        assertTrue(AppRunner.await(() -> shadowOf(player).getVideoPath() != null, 5000));
        // The player must get a local file of exactly the source's byte length, which shows the
        // whole file was fetched.
        assertEquals(Files.readAllBytes(DeviceMedia.video("trip.mp4").toPath()).length,
                new File(shadowOf(player).getVideoPath()).length());
    }

    @Test
    public void iEditACollectedText() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.User peer = AppRunner.newUser("小李");
        Store.Collect note = text(me, peer, "明天九点集合");
        Activity list = open(AppRunner.signIn(me));
        Activity detail = tap(list, 0);
        assertTrue(AppRunner.describe(detail).contains("明天九点集合"));
        // "编辑" is the edit entry of the detail's long-press menu, and the step after it fills the
        // popup editor that entry opens.
        menu(detail, "编辑");
        edit("明天十点集合");
        // The app confirms the edit with the toast "修改成功".
        assertTrue(AppRunner.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The store field now holds the new text as a plain string.
        assertEquals("明天十点集合", note.msgText);
        // After saving, the detail screen starts the list again, and its first row shows the new
        // text.
        Activity again = AppRunner.follow(detail, 5000);
        assertEquals(MyCollectListActivity.class, again.getClass());
        assertTrue(AppRunner.await(() -> !rows(again).isEmpty() && rows(again).get(0).contains("明天十点集合"), 5000));
    }

    /** An emptied text is refused by the server and stays as it was. */
    @Test
    public void anEmptiedTextIsNotSaved() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.Collect note = text(me, AppRunner.newUser("小李"), "明天九点集合");
        Activity detail = tap(open(AppRunner.signIn(me)), 0);
        menu(detail, "编辑");
        // A single space empties the text, and the server refuses it.
        edit(" ");
        // The refusal shows the toast "修改失败".
        assertTrue(AppRunner.await(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Decoding the stored value gives back the seeded text, unchanged.
        assertEquals("明天九点集合", java.net.URLDecoder.decode(note.msgText, "UTF-8"));
    }

    @Test
    public void iDeleteCollectedItemsFromTheListAndFromTheDetail() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.User peer = AppRunner.newUser("小李");
        text(me, peer, "明天九点集合");
        text(me, peer, "带好雨伞");
        // The live store list is kept, so the waits below see the app's deletions.
        List<Store.Collect> collects = AppRunner.server().store.collects;
        Activity list = open(AppRunner.signIn(me));
        // The row is found by its text rather than its position, and a long press opens the list's
        // own menu activity.
        row(list, "带好雨伞").performLongClick();
        Activity menu = AppRunner.follow(list, 5000);
        // The list's menu offers no "编辑" entry, unlike the detail's; the failure message is the
        // menu's text.
        assertTrue(AppRunner.describe(menu), !AppRunner.describe(menu).contains("编辑"));
        AppRunner.clickText(menu, "删除");
        // The delete only runs once the menu's result is handed back to the list.
        shadowOf(list).receiveResult(menu.getIntent(), shadowOf(menu).getResultCode(), null);
        assertTrue(AppRunner.await(() -> collects.size() == 1, 5000));
        assertTrue(AppRunner.await(() -> !rows(list).toString().contains("带好雨伞"), 5000));

        // Only one record is left, so row 0 is that record.
        Activity detail = tap(list, 0);
        menu(detail, "删除");
        // Deleting from the detail confirms with the toast "删除成功", empties the store and finishes
        // the detail screen.
        assertTrue(AppRunner.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(collects.isEmpty());
        assertTrue(detail.isFinishing());
        Activity again = AppRunner.follow(detail, 5000);
        // The screen the detail starts after the delete shows tv_news once no records are left.
        assertTrue(AppRunner.await(() -> again.findViewById(R.id.tv_news).getVisibility() == View.VISIBLE, 5000));
    }

    /** Picks the contact in the forward screen, confirms, and returns the chat it opens. */
    static Activity forwardTo(Activity contacts, String name) throws Exception {
        // Contacts load asynchronously, so the test waits until the name is on screen before
        // clicking it. Confirming the dialog then opens the chat with that contact.
        assertEquals(ForwardCollectMessageActivity.class, contacts.getClass());
        assertTrue(AppRunner.await(() -> AppRunner.describe(contacts).contains(name), 5000));
        ChatFixture.clickText(contacts, name);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity chat = AppRunner.follow(contacts, 5000);
        assertEquals(ChatActivity.class, chat.getClass());
        return chat;
    }

    @Test
    public void iForwardCollectedItemsToAFriend() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.User peer = AppRunner.newUser("小李");
        Store.User friend = AppRunner.newUser("小张");
        // The image is added after the text, so the image is row 0 and the text is row 1.
        text(me, peer, "明天九点集合");
        file(me, peer, 1, DeviceMedia.image("sunset.png"));
        Activity main = AppRunner.signIn(me);
        // The friend logs in with a separate chat manager, and befriending makes the two users
        // contacts, so the forward screen lists the friend.
        EMChatManager friendChat = ChatFixture.logIn(friend);
        ChatFixture.befriend(me, friend, friendChat);
        Activity list = open(main);

        rows(list);
        ((RecyclerView) list.findViewById(R.id.news_cycleview)).getChildAt(0).performLongClick();
        Activity menu = AppRunner.follow(list, 5000);
        AppRunner.clickText(menu, "转发");
        shadowOf(list).receiveResult(menu.getIntent(), shadowOf(menu).getResultCode(), null);
        Activity chat = forwardTo(AppRunner.follow(list, 5000), "小张");
        // The chat opened after forwarding is addressed to the friend's thirdId.
        assertEquals(friend.thirdId, chat.getIntent().getStringExtra("userId"));
        // The friend's last message from this user is checked: forwarding the image row sends an
        // image message.
        EMMessage picture = ChatFixture.last(friendChat, me.thirdId);
        assertEquals(EMMessage.Type.IMAGE, picture.getType());

        Activity detail = tap(list, 1);
        // Forwarding from the detail uses the same menu flow, with the result handed back to the
        // detail instead of the list.
        detail.findViewById(R.id.tv_content).performLongClick();
        menu = AppRunner.follow(detail, 5000);
        AppRunner.clickText(menu, "转发");
        shadowOf(detail).receiveResult(menu.getIntent(), shadowOf(menu).getResultCode(), null);
        forwardTo(AppRunner.follow(detail, 5000), "小张");
        EMMessage sent = ChatFixture.last(friendChat, me.thirdId);
        // The friend receives the text as plain text.
        assertEquals("明天九点集合", ((TextMessageBody) sent.getBody()).getMessage());
    }

    /** My collections as the chat's extend menu opens them, to send one into the chat. */
    static Activity pickFromChat(Activity chat) throws Exception {
        // The chat's "more" button opens the extend menu, and "收藏" is the entry that starts the
        // collections list.
        AppRunner.click(chat, R.id.ease_primary_more);
        ChatFixture.clickText(chat, "收藏");
        Activity list = AppRunner.follow(chat, 5000);
        // The list is started with isChat set to true, which the test asserts before waiting for
        // the adapter.
        assertTrue(list.getIntent().getBooleanExtra("isChat", false));
        assertTrue(AppRunner.await(() -> ((RecyclerView) list.findViewById(R.id.news_cycleview)).getAdapter() != null, 5000));
        return list;
    }

    @Test
    public void iSendCollectedItemsIntoTheChat() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.User peer = AppRunner.newUser("小李");
        // The voice record is added before the text, so the text is row 0 and the voice is row 1.
        file(me, peer, 2, DeviceMedia.image("voice.amr"));
        text(me, peer, "明天九点集合");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        AppRunner.signIn(me);
        EMChatManager peerChat = ChatFixture.logIn(peer);
        Activity chat = ChatFixture.openChat(peer.thirdId, 1);

        Activity list = pickFromChat(chat);
        assertTrue(rows(list).get(0).contains("明天九点集合"));
        tapAndConfirm(list, 0);
        // After a pick is confirmed, the list finishes once the message is sent.
        assertTrue(AppRunner.await(list::isFinishing, 5000));
        assertEquals("明天九点集合", ((TextMessageBody) ChatFixture.last(peerChat, me.thirdId).getBody()).getMessage());

        // The earlier list has finished, so it is opened again from the chat.
        list = pickFromChat(chat);
        tapAndConfirm(list, 1);
        assertTrue(AppRunner.await(list::isFinishing, 5000));
        EMMessage voice = ChatFixture.last(peerChat, me.thirdId);
        assertEquals(EMMessage.Type.VOICE, voice.getType());
        // The 4000 ms reported by the provider appears as 4 seconds at the end of the voice body's
        // string.
        assertTrue(voice.getBody().toString(), voice.getBody().toString().endsWith(",4s"));
    }

    /** A collected place sent into a group chat goes to the group. */
    @Test
    public void iSendACollectedPlaceIntoAGroupChat() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.User peer = AppRunner.newUser("小李");
        Store.Collect place = collect(me, peer, 4);
        place.addr = "人民广场";
        place.latitude = 31.23;
        place.longitude = 121.47;
        AppRunner.signIn(me);
        EMChatManager peerChat = ChatFixture.logIn(peer);
        // The public group is created with the peer as its only invited member, and the group chat
        // is then opened with the group id.
        EMGroup group = EMGroupManager.getInstance().createPublicGroup("自驾群", "", new String[]{peer.thirdId}, false, 200);
        Activity list = pickFromChat(ChatFixture.openChat(group.getGroupId(), 2));
        tapAndConfirm(list, 0);
        assertTrue(AppRunner.await(list::isFinishing, 5000));
        // The last message is looked up under the group's id rather than the sender's.
        EMMessage sent = ChatFixture.last(peerChat, group.getGroupId());
        assertEquals(EMMessage.Type.LOCATION, sent.getType());
    }
}
