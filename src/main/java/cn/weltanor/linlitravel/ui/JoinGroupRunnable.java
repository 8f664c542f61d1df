/*
 * Performs a group join off the UI thread for GroupSimpleDetailActivity and reports back on the UI
 * thread. run reads the activity's group and groupId. It applies with a message for members-only
 * groups and joins directly otherwise. It then posts JoinSuccessRunnable, or JoinFailureRunnable
 * with the exception, through runOnUiThread. The fields hold the texts those runnables show.
 */
package cn.weltanor.linlitravel.ui;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

class JoinGroupRunnable implements Runnable {
          final GroupSimpleDetailActivity activity;
          final String reason;
          final String defaultReason;
          final String requestSentText;
          final String joinedText;
          final String joinFailedText;

          JoinGroupRunnable(GroupSimpleDetailActivity activity, String reason, String defaultReason, String requestSentText, String joinedText, String joinFailedText) {
            this.activity = activity;
			this.reason = reason;
			this.defaultReason = defaultReason;
			this.requestSentText = requestSentText;
			this.joinedText = joinedText;
			this.joinFailedText = joinFailedText;
		}

		public void run() {
			try {
			    // JoinSuccessRunnable repeats this same isMembersOnly test to choose between the
			    // request-sent and joined toasts.
			    if (activity.group.isMembersOnly()) {
	                // An empty reason is replaced by defaultReason as the application message.
	                if (reason.equals("") || reason == null) {
	                    EMGroupManager.getInstance().applyJoinToGroup(activity.groupId, defaultReason);
	                } else {
	                    EMGroupManager.getInstance().applyJoinToGroup(activity.groupId, reason);

	                }
	            } else {
	                EMGroupManager.getInstance().joinGroup(activity.groupId);

	            }
				activity.runOnUiThread(new JoinSuccessRunnable(this));
			} catch (final  EaseMobException e) {
				e.printStackTrace();
				activity.runOnUiThread(new JoinFailureRunnable(this, e));
			}
		}
	}
