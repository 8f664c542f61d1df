package cn.weltanor.linlitravel.certify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.publish.DeviceMedia;
import cn.weltanor.linlitravel.ui.SaveAuthinfoActivity;

/** A12: the real-name, car and driving-licence certifications, and the car brand and series pickers. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    /** Opens a certification row of the "me" tab. */
    static Activity open(Activity main, int row) throws Exception {
        AppRunner.click(main, R.id.rb_main_me);
        AppRunner.click(main, row);
        return AppRunner.follow(main, 5000);
    }

    /** Taps a photo of the form, picks the phone's image of that name and waits for its upload. */
    static void pick(Activity form, int photo, String name) throws Exception {
        String path = DeviceMedia.image(name).getPath();
        AppRunner.click(form, photo);
        Activity picker = AppRunner.follow(form, 5000);
        GridView grid = picker.findViewById(R.id.ease_gallery_grid);
        int position = 0;
        while (!path.equals(grid.getAdapter().getItem(position))) {
            position++;
        }
        grid.performItemClick(null, position, position);
        assertTrue(AppRunner.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        ShadowToast.reset();
    }

    /** A12.1 */
    @Test
    public void iSubmitMyRealNameWithTwoPhotosAndSeeItUnderReview() throws Exception {
        Store.User me = AppRunner.newUser("小张");
        Store store = AppRunner.server().store;
        Activity main = AppRunner.signIn(me);
        Activity form = open(main, R.id.rl_personal_renzheng);
        assertEquals(SaveAuthinfoActivity.class, form.getClass());
        AppRunner.type(form, R.id.et_name, "张三");
        AppRunner.type(form, R.id.et_idcard, "31010119900307123X");
        pick(form, R.id.image1, "front.png");
        pick(form, R.id.image2, "back.png");
        AppRunner.click(form, R.id.bt_next);
        assertTrue(AppRunner.await(form::isFinishing, 5000));
        Store.Auth auth = store.auths.get(me.id);
        assertEquals("张三", auth.usrName);
        assertEquals(0, auth.status);
        assertTrue(auth.img1 != null && auth.img2 != null && !auth.img1.equals(auth.img2));

        Activity again = open(main, R.id.rl_personal_renzheng);
        assertTrue(AppRunner.describe(again), AppRunner.describe(again).contains("审核中"));
        assertEquals(View.GONE, again.findViewById(R.id.bt_next).getVisibility());
    }

    /** A12.1: the form refuses an empty name, a malformed ID number or missing photos; a rejected one is sent again. */
    @Test
    public void theRealNameFormChecksItsFieldsAndARejectionCanBeResubmitted() throws Exception {
        Store.User me = AppRunner.newUser("小张");
        Store store = AppRunner.server().store;
        Activity main = AppRunner.signIn(me);
        Activity form = open(main, R.id.rl_personal_renzheng);
        AppRunner.click(form, R.id.bt_next);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        AppRunner.type(form, R.id.et_name, "张三");
        AppRunner.type(form, R.id.et_idcard, "310101199003");
        AppRunner.click(form, R.id.bt_next);
        assertEquals("证件照不能为空", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.image1, "front.png");
        pick(form, R.id.image2, "back.png");
        AppRunner.click(form, R.id.bt_next);
        assertEquals("证件号格式不正确哟", ShadowToast.getTextOfLatestToast());
        assertTrue(store.auths.isEmpty());

        Store.Auth auth = new Store.Auth();
        auth.id = store.nextId();
        auth.usrId = me.id;
        auth.usrName = "张山";
        auth.usrCardId = "31010119900307123X";
        auth.img1 = "a.png";
        auth.img2 = "b.png";
        auth.status = -1;
        store.auths.put(me.id, auth);
        Activity rejected = open(main, R.id.rl_personal_renzheng);
        assertTrue(AppRunner.describe(rejected), AppRunner.describe(rejected).contains("未通过认证"));
        AppRunner.type(rejected, R.id.et_name, "张三");
        AppRunner.clickText(rejected, "重新提交");
        assertTrue(AppRunner.await(rejected::isFinishing, 5000));
        assertEquals("张三", store.auths.get(me.id).usrName);
        assertEquals(0, store.auths.get(me.id).status);
    }
}
