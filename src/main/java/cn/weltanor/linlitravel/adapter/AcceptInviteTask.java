/*
 * Accepts a pending friend invitation or group application on a background thread, then hands the
 * outcome back to the UI thread. It calls the chat SDK, marks the InviteMessage AGREED and writes
 * that status through the adapter's DAO. It then posts AcceptSuccessRunnable or
 * AcceptErrorRunnable through the adapter's context. That context must be an Activity. The fields
 * keep the dialog, buttons and texts those runnables need.
 */
package cn.weltanor.linlitravel.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.widget.Button;

import cn.weltanor.linlitravel.domain.InviteMessage;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

class AcceptInviteTask implements Runnable {
    final InviteMessageAdapter adapter;
    final InviteMessage invite;
    final ProgressDialog dialog;
    final Button stateButton;
    final String acceptedText;
    final Button refuseButton;
    final String failedText;

    AcceptInviteTask(InviteMessageAdapter adapter, InviteMessage invite, ProgressDialog dialog, Button stateButton, String acceptedText, Button refuseButton, String failedText) {
        this.adapter = adapter;
        this.invite = invite;
        this.dialog = dialog;
        this.stateButton = stateButton;
        this.acceptedText = acceptedText;
        this.refuseButton = refuseButton;
        this.failedText = failedText;
    }

    @Override
    public void run() {
        // Every exception from the SDK call or the database write lands in the one catch, which
        // posts AcceptErrorRunnable. The success runnable is posted only after both steps return.
        try {
            if (invite.getGroupId() == null) {
                EMChatManager.getInstance().acceptInvitation(invite.getFrom());
            } else {
                EMGroupManager.getInstance().acceptApplication(invite.getFrom(), invite.getGroupId());
            }

            // The status changes in memory before the database write, so if the write throws, the
            // invite already reads AGREED while the error toast shows.
            invite.setStatus(InviteMessage.InviteMesageStatus.AGREED);

            // 更新db
            ContentValues values = new ContentValues();
            // Stored as the enum's ordinal, so reordering InviteMesageStatus changes what rows
            // already in the database mean.
            values.put("status", invite.getStatus().ordinal());
            adapter.messgeDao.updateMessage(invite.getId(), values);

            ((Activity) adapter.context).runOnUiThread(new AcceptSuccessRunnable(this));
        } catch (final Exception e) {
            ((Activity) adapter.context).runOnUiThread(new AcceptErrorRunnable(this, e));
        }
    }
}
