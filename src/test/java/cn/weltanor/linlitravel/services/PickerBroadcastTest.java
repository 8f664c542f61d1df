/*
 * Checks that confirming a choice in SelectActivity, the old photo picker, makes the publish
 * screen's photo grid refresh. The test opens the publish screen through the on-road tab and the
 * image option of the dialog. It counts onChanged calls on the grid adapter's observer, picks the
 * second picker cell and confirms. The choice lives in the static PhotoDecoder.selectedPhotos,
 * which the @After method empties between tests.
 */
package cn.weltanor.linlitravel.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.DataSetObserver;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.modules.fabu.activity.SelectActivity;
import cn.weltanor.linlitravel.modules.fabu.util.PhotoDecoder;
import cn.weltanor.linlitravel.publish.DeviceMedia;

/** The old photo picker's broadcast: its receiver (modules.fabu.activity.MyReceiver) has the publish screen refresh its photos. */
@RunWith(RobolectricTestRunner.class)
public class PickerBroadcastTest {

    /** The picker's choice is kept for the process; the next test starts as a new process would. */
    @After
    public void forgetTheChoice() {
        // selectedPhotos is static and would otherwise carry this test's pick into the next test.
        PhotoDecoder.selectedPhotos.clear();
    }

    @Test
    public void confirmingTheOldPickerRefreshesThePublishScreensPhotos() throws Exception {
        // Two device images give the picker grid a second cell to pick.
        DeviceMedia.image("p1.png");
        DeviceMedia.image("p2.png");
        Activity main = AppRunner.signIn(AppRunner.newUser("小何"));
        ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("main_tab_0")
                .getView().findViewById(R.id.iv_right).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).findViewById(R.id.rl_image).performClick();
        Activity publish = AppRunner.follow(main, 5000);
        // A one-element array, so the anonymous observer can increment a count the test reads.
        final int[] refreshed = {0};
        ((GridView) publish.findViewById(R.id.noScrollgridview)).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshed[0]++;
            }
        });

        // declared in the manifest; nothing in the app starts it
        Activity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
        ((GridView) select.findViewById(R.id.myGrid)).getChildAt(1).findViewById(R.id.choosedbt).performClick();
        // Taken after the pick and just before confirming, so only the confirm's refresh is
        // counted.
        int before = refreshed[0];
        AppRunner.click(select, R.id.ok_tv);
        assertTrue(select.isFinishing());
        // Exactly one refresh is expected from the confirm.
        assertEquals(before + 1, refreshed[0]);
    }
}
