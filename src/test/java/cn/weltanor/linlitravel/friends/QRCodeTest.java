/*
 * Tests the QR code paths with Robolectric. The scanner is reached from the add-friend screen. A
 * code is shown to it by rendering text into a bitmap with the app's own encoder and passing that
 * bitmap to the scanner's frame decoder, so no camera is used. One test scans a profile code and
 * then a group code and checks where each lands. Another scans a foreign link and expects a
 * refusal. The last opens a group's QR card from its details, forwards it to a friend as a chat
 * card and opens the share entry.
 */
package cn.weltanor.linlitravel.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.widget.EaseTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.modules.zxing.barcodescanner.CompoundBarcodeView;
import cn.weltanor.linlitravel.qrcode.zxing.encoding.QrCodeUtils;
import cn.weltanor.linlitravel.ui.AddFriendActivity;
import cn.weltanor.linlitravel.ui.ChatActivity;
import cn.weltanor.linlitravel.ui.GroupSimpleDetailActivity;
import cn.weltanor.linlitravel.ui.PersonalDetailActivity;
import cn.weltanor.linlitravel.ui.QRCodeGroupActivity;
import cn.weltanor.linlitravel.ui.RecommendFriendsActivity;
import cn.weltanor.linlitravel.ui.SmallCaptureActivity;

/** Scan a QR code to open a user or a group; a group's QR code card. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeTest {

    /** The scanner, from the add-friend screen. */
    private static Activity scanner() throws Exception {
        // Each call builds a fresh add-friend screen and follows its scan row, so a second scan
        // needs a second call once the first scanner has finished.
        Activity add = Robolectric.buildActivity(AddFriendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddFriendActivity.class)).setup().get();
        AppRunner.click(add, R.id.rl_saoyisao);
        Activity scan = AppRunner.follow(add, 5000);
        assertEquals(SmallCaptureActivity.class, scan.getClass());
        return scan;
    }

    /** Holds the code with that text in front of the camera. */
    private static void show(Activity scan, String text) throws Exception {
        // The code is 300 pixels across with no logo. decodeFrame must return a result, or the
        // code was not read and the test fails here.
        Bitmap frame = QrCodeUtils.createQrCodeWithLogo(text, 300, null);
        CompoundBarcodeView view = scan.findViewById(R.id.zxing_barcode_scanner);
        assertNotNull(view.getBarcodeScanner().decodeFrame(frame));
    }

    @Test
    public void scanAUsersCodeThenAGroupsCode() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        Store.User other = AppRunner.newUser("老张");
        EMGroup[] group = new EMGroup[1];
        Friends.onChat(other, () -> group[0] = EMGroupManager.getInstance().createPublicGroup("周末自驾群", "", new String[0], false, 200));
        AppRunner.signIn(me);

        Activity scan = scanner();
        // the link of a profile, as the user's own QR code holds it
        show(scan, "http://www.travel-app.example/app/weixin/viewUser2/" + other.id);
        // A profile code starts the personal detail screen with the user's backend id as userId,
        // and the scanner finishes.
        Intent profile = Friends.started(scan);
        assertEquals(PersonalDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(other.id, profile.getStringExtra("userId"));
        assertTrue(scan.isFinishing());

        scan = scanner();
        // This code carries the group id both in the path and in the groupId query. The scanner
        // opens the group's card, and the card's text comes to include the group name.
        show(scan, "http://www.app-server.example/llty/weixin/viewGroup/" + group[0].getGroupId() + "?groupId=" + group[0].getGroupId());
        Activity card = AppRunner.follow(scan, 5000);
        assertEquals(GroupSimpleDetailActivity.class, card.getClass());
        assertTrue(AppRunner.await(() -> AppRunner.describe(card).contains("周末自驾群"), 5000));
    }

    @Test
    public void aCodeOfAnotherPlatformIsRefused() throws Exception {
        AppRunner.signIn(AppRunner.newUser("小李"));
        Activity scan = scanner();
        // A link from another host is not followed. An alert with the refusal text appears, and
        // its positive button closes the scanner.
        show(scan, "http://weixin.qq.example/r/abc");
        assertTrue(AppRunner.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("不是本平台的二维码", Friends.latestDialogText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRunner.await(scan::isFinishing, 5000));
    }

    @Test
    public void aGroupsCodeCardIsPassedToAFriendAndShared() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        Store.User friend = AppRunner.newUser("老张");
        Friends.befriend(me, friend);
        EMGroup[] group = new EMGroup[1];
        Friends.onChat(me, () -> group[0] = EMGroupManager.getInstance().createPublicGroup("周末自驾群", "", new String[0], false, 200));
        Friends.signInWithFriends(me, friend);
        Activity details = GroupDetailsTest.chatAndDetails(group[0])[1];
        AppRunner.click(details, R.id.rl_group_qrcode);
        Activity code = AppRunner.follow(details, 5000);
        assertEquals(QRCodeGroupActivity.class, code.getClass());
        assertEquals("周末自驾群", ((TextView) code.findViewById(R.id.tv_name)).getText().toString());
        // the card shows the group's code from the site, faded in by Glide over the placeholder
        ImageView image = code.findViewById(R.id.iv_qrcode);
        assertTrue(AppRunner.await(() -> image.getDrawable() instanceof TransitionDrawable, 5000));
        // Layer 1 of the transition is the image that replaced the placeholder, and it must be a
        // Glide bitmap.
        assertTrue(((TransitionDrawable) image.getDrawable()).getDrawable(1).getCurrent() instanceof GlideBitmapDrawable);

        menu(code, R.id.tv_tranfer);
        Activity recommend = AppRunner.follow(code, 5000);
        assertEquals(RecommendFriendsActivity.class, recommend.getClass());
        assertEquals("分享群名片给", ((TextView) recommend.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView friends = recommend.findViewById(R.id.rv_friends);
        // The forwarding list must reach exactly two items, with the friend expected at index 1.
        assertTrue(AppRunner.await(() -> friends.getAdapter() != null && friends.getAdapter().getItemCount() == 2, 5000));
        // Clicking the item's root view starts the chat with the friend's chat id as userId.
        Friends.item(friends, 1).findViewById(R.id.rl_root).performClick();
        Intent chat = Friends.started(recommend);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(friend.thirdId, chat.getStringExtra("userId"));
        // the chat sends the group's card to the friend
        EMMessage card = Friends.cardSentBy(chat, friend, me.thirdId);
        // The card arrives in the friend's conversation with me, keyed by my chat id. It carries
        // the group flag, id and name as message attributes.
        assertTrue(card.getBooleanAttribute("em_is_group_card", false));
        assertEquals(group[0].getGroupId(), card.getStringAttribute("groupId"));
        assertEquals("周末自驾群", card.getStringAttribute("groupName"));

        // the link goes to the share sheet (no sharing service here)
        menu(code, R.id.tv_share);
        // With no sharing service, the share item must leave the card open.
        assertFalse(code.isFinishing());
    }

    /** Clicks an item of the QR card's menu. */
    private static void menu(Activity code, int item) {
        ((EaseTitleBar) code.findViewById(R.id.title_bar)).getRightLayout().performClick();
        // The menu opens as a popup window, taken as the latest one the application shadow
        // recorded. The item is then clicked inside its content view.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
    }
}
