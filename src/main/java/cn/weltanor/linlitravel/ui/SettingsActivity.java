/*
 * Shows the account settings screen. It mirrors and toggles the message-notification setting,
 * opens the blacklist, security and about screens, reports and clears the media cache size, and
 * logs the user out. onCreate binds the title bar, about row and cache label through ButterKnife
 * and the rest through findViewById, registers this activity as the click listener for six views,
 * and fills in the cache size. Logout and cache clearing each show a progress dialog until their
 * callback dismisses it on the UI thread and updates the screen.
 */
package cn.weltanor.linlitravel.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import cn.jpush.android.api.JPushInterface;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.NoiseController;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.db.YouYibilingDBManager;
import cn.weltanor.linlitravel.model.ActiveFlag;
import cn.weltanor.linlitravel.modules.smallvideo.camera.util.FileSizeFormatter;
import cn.weltanor.linlitravel.utils.DialogUtil2;
import cn.weltanor.linlitravel.utils.MediaUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.easeui.utils.ACache;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.utils.common.async.AsyncExecutor;
import com.easemob.easeui.utils.common.io.FileUtils;
import com.easemob.easeui.widget.EaseSwitchButton;
import com.easemob.easeui.widget.EaseTitleBar;
import com.maning.mndialoglibrary.MProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 新消息提醒
     */
    private RelativeLayout switchNotificationLayout;
    /**
     * 新消息提醒开关
     */
    private EaseSwitchButton switchNotification;
    /**
     * 消息提醒设置
     */
    private NoiseController notificationConfig;
    /**
     * 安全设置入口
     */
    private RelativeLayout safeLayout;
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;
    @BindView(R.id.ll_abouttyybl)
    RelativeLayout llAbouttyybl;
    @BindView(R.id.tv_cache_size)
    TextView tv_cache_size;

    /**
     * Sums the bytes under the directory that MediaUtils.getCacheDirPath gives for this context.
     * clearCache deletes the same path, so the next refresh after a clear reflects whatever
     * remains.
     */
    private long getCacheSize() {
        File file = new File(MediaUtils.getCacheDirPath(this));
        return FileUtils.sizeOf(file);
    }

    private void clearCache() {
        File file = new File(MediaUtils.getCacheDirPath(this));
        FileUtils.deleteDirSafely(file);
    }

    /**
     * Reads the size synchronously on the calling thread and formats it with FileSizeFormatter. It
     * runs on the UI thread both in onCreate and in onPostExecute after clearing.
     */
    private void refreshCacheSize() {
        long cacheSize = getCacheSize();
        String formatSize = FileSizeFormatter.format(cacheSize);
        tv_cache_size.setText(formatSize);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_fragment_conversation_settings);
        // ButterKnife.bind must follow setContentView so that titleBar and tv_cache_size are set
        // before refreshCacheSize and the title bar call below use them.
        ButterKnife.bind(this);
        switchNotificationLayout = (RelativeLayout) findViewById(R.id.rl_switch_notification);
        safeLayout = (RelativeLayout) findViewById(R.id.ll_safe);
        switchNotification = (EaseSwitchButton) findViewById(R.id.switch_notification);
        Button logoutBtn = (Button) findViewById(R.id.btn_logout);
        // The logout label is replaced with the button_logout string only when the chat manager
        // reports a current user; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(EMChatManager.getInstance().getCurrentUser())) {
            logoutBtn.setText(getString(R.string.button_logout));
        }
        RelativeLayout aboutLayout = (RelativeLayout) findViewById(R.id.ll_abouttyybl);
        RelativeLayout black_list = (RelativeLayout) findViewById(R.id.ll_black_list);
        LinearLayout set_push_nick = (LinearLayout) findViewById(R.id.ll_set_push_nick);
        notificationConfig = YouYibilingHelper.getInstance().getSettings();
        EMChatManager.getInstance().getChatOptions();
        // 黑名单列表
        black_list.setOnClickListener(this);
        switchNotificationLayout.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        safeLayout.setOnClickListener(this);
        set_push_nick.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        // The switch starts from the stored notification setting, so its visual state and
        // notificationConfig agree before the first toggle.
        if (notificationConfig.isMsgNotifyAllowed()) {
            switchNotification.openSwitch();
        } else {
            switchNotification.closeSwitch();
        }
        // The title bar's right area is disabled so it takes no taps on this screen.
        titleBar.getRightLayout().setEnabled(false);
        refreshCacheSize();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_black_list:
                startActivity(new Intent(SettingsActivity.this, BlacklistActivity.class));
                break;
            case R.id.rl_switch_notification:
                // Toggling flips the switch and writes the opposite value to notificationConfig in
                // the same step, which keeps the two in sync. The switch state, not the stored
                // value, decides the direction.
                if (switchNotification.isSwitchOpen()) {
                    switchNotification.closeSwitch();
                    notificationConfig.setNotificationEnabled(false);
                } else {
                    switchNotification.openSwitch();
                    notificationConfig.setNotificationEnabled(true);
                }
                break;
            case R.id.btn_logout:
                logout();
                break;
            case R.id.ll_safe:
                startActivity(new Intent(SettingsActivity.this, SafetyActivity.class));
                break;
            case R.id.ll_abouttyybl:
                startActivity(new Intent(SettingsActivity.this, AboutActivity.class));
                break;
            default:
                break;
        }
    }

    void logout() {
        // The dialog is created before logout starts, and dialog.dismiss() is called on both the success
        // and error paths.
        final MProgressDialog dialog = DialogUtil2.createDialog(this, getString(R.string.Are_logged_out));
        // On success, the UI-thread block signs off analytics, deletes the current user's local
        // messages, posts ActiveFlag(true), clears ACache, starts SplashActivity in a new task and
        // finishes. Removing the connection listener and stopping JPush come after finish(), which
        // only schedules the close, so they still run.
        YouYibilingHelper.getInstance().logout(false,new EMCallBack() {
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        MobclickAgent.onProfileSignOff();
                        // 清空本地聊天记录
                        YouYibilingDBManager.getInstance().deleteAllMessage(PreferenceManager.getInstance().getCurrentuserUsrid());
                        EventBus.getDefault().post(new ActiveFlag(true));
                        ACache myCache = ACache.get(SettingsActivity.this);
                        myCache.clear();
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        dialog.dismiss();
                        finish();
                        EMChatManager.getInstance().removeConnectionListener(YouYibilingHelper.getInstance().connectionListener);
                        //停止推送服务
                        JPushInterface.stopPush(SettingsActivity.this);
                    }
                });
            }
            public void onProgress(int progress, String status) {
            }
            // On failure the dialog is dismissed and this screen stays open with a short toast;
            // the message argument is not shown.
            public void onError(int code, final String message) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(SettingsActivity.this, "unbind devicetokens failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
    @OnClick(R.id.ll_clear_cache)
    void setClearCache() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("确定清理缓存么");
        // Confirming dismisses the prompt, shows a loading dialog, deletes the cache directory in
        // doInBackground, then dismisses the dialog and recomputes the size in onPostExecute.
        // Cancelling only closes the prompt.
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                final MProgressDialog loadingDialog = DialogUtil2.createDialog(SettingsActivity.this, "正在清理...");
                new AsyncExecutor().execute(new AsyncExecutor.Worker<Object>() {

                    @Override
                    protected Object doInBackground() {
                        clearCache();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        super.onPostExecute(o);
                        loadingDialog.dismiss();
                        refreshCacheSize();
                    }
                }).run();
            }
        });
        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
