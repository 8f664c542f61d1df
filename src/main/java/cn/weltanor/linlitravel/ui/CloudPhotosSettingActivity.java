/*
 * Settings screen for automatic backup, with switches for photos, video, Wi-Fi-only backup and two
 * cloud services. onCreate restores the first three switches from PreferenceManager, using keys
 * from YouYibilingHelper. Turning photos or video on or off saves the preference, passes a pause
 * or no-upload status code to the database manager, refreshes the upload queue, and then
 * recomputes the Wi-Fi state. updateWifiState allows the Wi-Fi switch only while photos or video
 * is on, and saves the Wi-Fi preference from that result. The two cloud switches change only on
 * screen and are reset to closed on every restore.
 */
package cn.weltanor.linlitravel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.db.YouYibilingDBManager;

import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseSwitchButton;
import com.hai.mediapicker.upload.UploadInfo.UploadStatus;

@ScreenConfig(contentViewId = R.layout.activity_cloud_photos_setting)
public class CloudPhotosSettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.switch_backupsvideo)
    EaseSwitchButton switch_backupsvideo;
    @BindView(R.id.switch_backupsphotos)
    EaseSwitchButton switch_backupsphotos;
    @BindView(R.id.switch_wifibackups)
    EaseSwitchButton switch_wifibackups;
    @BindView(R.id.switch_baiduyun)
    EaseSwitchButton switch_baiduyun;
    @BindView(R.id.switch_weiyun)
    EaseSwitchButton switch_weiyun;
    @BindView(R.id.rl_baiduyun_check)
    RelativeLayout rl_baiduyun_check;
    @BindView(R.id.rl_weiyun_check)
    RelativeLayout rl_weiyun_check;



    @BindView(R.id.v_wifi_trans)
    View v_wifi_trans;

    /**
     * Example: photos on and video off gives an enabled Wi-Fi switch with the overlay hidden, and
     * the preference is saved as true if that switch is open. Both off gives a disabled switch
     * with the overlay visible, and the preference is forced to false while the switch keeps its
     * on-screen state.
     */
    private void updateWifiState() {
        if (switch_backupsphotos.isSwitchOpen() || switch_backupsvideo.isSwitchOpen()) {
            switch_wifibackups.setEnabled(true);
            v_wifi_trans.setVisibility(View.GONE);

        } else {
            switch_wifibackups.setEnabled(false);
            v_wifi_trans.setVisibility(View.VISIBLE);
        }

        // This reads the visibility set just above, so the test means the Wi-Fi switch is open and
        // at least one backup type is on.
        if (switch_wifibackups.isSwitchOpen() && v_wifi_trans.getVisibility() == View.GONE) {
            PreferenceManager.getInstance().setBackupWifi(YouYibilingHelper.getInstance().getBackupWifiKey(), true);
        } else {
            PreferenceManager.getInstance().setBackupWifi(YouYibilingHelper.getInstance().getBackupWifiKey(), false);
        }
    }


    /**
     * Uses the bound fields, so it can only run after ButterKnife.bind.
     */
    private void restoreSwitches() {
        boolean isOpenVideo = PreferenceManager.getInstance().getBackupVideo(YouYibilingHelper.getInstance().getBackupVideoKey());
        boolean isOpenPhotos = PreferenceManager.getInstance().getBackupPhoto(YouYibilingHelper.getInstance().getBackupPhotoKey());
        boolean isOpenwifi = PreferenceManager.getInstance().getBackupWifi(YouYibilingHelper.getInstance().getBackupWifiKey());

        if (isOpenVideo) {
            switch_backupsvideo.openSwitch();
        } else {
            switch_backupsvideo.closeSwitch();
        }
        if (isOpenPhotos) {
            switch_backupsphotos.openSwitch();
        } else {
            switch_backupsphotos.closeSwitch();
        }
        if (isOpenwifi) {
            switch_wifibackups.openSwitch();
        } else {
            switch_wifibackups.closeSwitch();
        }


        //默认关闭
        switch_weiyun.closeSwitch();
        switch_baiduyun.closeSwitch();

        // When neither photos nor video is on, this saves the Wi-Fi preference as false, even if
        // true was stored and the switch was just opened.
        updateWifiState();

    }

    /**
     * Reached through the debounced listener in the generated binding, not through onClick. The
     * switch's current state decides the direction. The status update for backup photo records
     * runs before uploadBackupFiles is called, and updateWifiState runs last so the Wi-Fi switch
     * follows the new photo state.
     */
    @OnClick({R.id.switch_backupsphotos})
    public void switchPhoto() {
        if (switch_backupsphotos.isSwitchOpen()) {
            switch_backupsphotos.closeSwitch();
            PreferenceManager.getInstance().setBackupPhoto(YouYibilingHelper.getInstance().getBackupPhotoKey(), false);
            //更新本地数据库
            YouYibilingDBManager.getInstance().updateAllBackupPhotoFileStatus(UploadStatus.STATUS_PAUSE.getCode());
        } else {
            switch_backupsphotos.openSwitch();
            PreferenceManager.getInstance().setBackupPhoto(YouYibilingHelper.getInstance().getBackupPhotoKey(), true);
            //更新本地数据库
            YouYibilingDBManager.getInstance().updateAllBackupPhotoFileStatus(UploadStatus.STATUS_NO_UPLOAD.getCode());
        }
        //更新上传队列
        YouYibilingHelper.getInstance().uploadBackupFiles(this);
        //更新wifi状态
        updateWifiState();
    }

    /**
     * Follows the same steps as switchPhoto, but uses the video preference key and the video
     * status update.
     */
    @OnClick({R.id.switch_backupsvideo})
    public void switchVideo() {
        if (switch_backupsvideo.isSwitchOpen()) {
            switch_backupsvideo.closeSwitch();
            PreferenceManager.getInstance().setBackupVideo(YouYibilingHelper.getInstance().getBackupVideoKey(), false);
            //更新本地数据库
            YouYibilingDBManager.getInstance().updateAllBackupVideoFileStatus(UploadStatus.STATUS_PAUSE.getCode());
        } else {
            switch_backupsvideo.openSwitch();
            PreferenceManager.getInstance().setBackupVideo(YouYibilingHelper.getInstance().getBackupVideoKey(), true);
            //更新本地数据库
            YouYibilingDBManager.getInstance().updateAllBackupVideoFileStatus(UploadStatus.STATUS_NO_UPLOAD.getCode());
        }
        //更新上传队列
        YouYibilingHelper.getInstance().uploadBackupFiles(this);
        //更新wifi状态
        updateWifiState();
    }


    /**
     * Handles only the five views registered in onCreate. The photo and video switches are not
     * among them.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Saves the preference directly. Unlike photos and video, it does not refresh the
            // upload queue or call updateWifiState.
            case R.id.switch_wifibackups:
                if (switch_wifibackups.isSwitchOpen()) {
                    switch_wifibackups.closeSwitch();
                    PreferenceManager.getInstance().setBackupWifi(YouYibilingHelper.getInstance().getBackupWifiKey(), false);
                } else {
                    switch_wifibackups.openSwitch();
                    PreferenceManager.getInstance().setBackupWifi(YouYibilingHelper.getInstance().getBackupWifiKey(), true);
                }
                break;

            // The row and the switch share this case, so tapping either one toggles the same
            // switch. Its state is not saved anywhere.
            case R.id.rl_weiyun_check:
            case R.id.switch_weiyun:
                if (switch_weiyun.isSwitchOpen()) {
                    switch_weiyun.closeSwitch();
                } else {
                    switch_weiyun.openSwitch();
                }
                break;

            // Same as the Weiyun case: the row or the switch toggles the switch only on screen.
            case R.id.rl_baiduyun_check:
            case R.id.switch_baiduyun:
                if (switch_baiduyun.isSwitchOpen()) {
                    switch_baiduyun.closeSwitch();
                } else {
                    switch_baiduyun.openSwitch();
                }
                break;

            default:
                break;
        }
    }

    /**
     * The layout is set and the views are bound first, because the listener registration and
     * restoreSwitches both use the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_photos_setting);
        ButterKnife.bind(this);

        // Each of these ids has a case in onClick.
        rl_baiduyun_check.setOnClickListener(this);
        rl_weiyun_check.setOnClickListener(this);
        switch_wifibackups.setOnClickListener(this);
        switch_weiyun.setOnClickListener(this);
        switch_baiduyun.setOnClickListener(this);

        restoreSwitches();
    }


}
