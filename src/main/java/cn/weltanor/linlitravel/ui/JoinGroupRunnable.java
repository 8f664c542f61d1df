package cn.weltanor.linlitravel.ui;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

/**
 * Sends the join or apply request for activity's group on a worker thread, then posts a success or
 * failure runnable to the UI thread.
 */
class JoinGroupRunnable implements Runnable {
          final GroupSimpleDetailActivity activity;
          final String reason;
          final String st3;
          final String st4;
          final String st5;
          final String st6;

          JoinGroupRunnable(GroupSimpleDetailActivity activity, String reason, String st3, String st4, String st5, String st6) {
            this.activity = activity;
			this.reason = reason;
			this.st3 = st3;
			this.st4 = st4;
			this.st5 = st5;
			this.st6 = st6;
		}

		public void run() {
			try {
			    if (activity.group.isMembersOnly()) {
	                // An empty reason is replaced by st3 as the application message.
	                if (reason.equals("") || reason == null) {
	                    EMGroupManager.getInstance().applyJoinToGroup(activity.groupId, st3);
	                } else {
	                    EMGroupManager.getInstance().applyJoinToGroup(activity.groupId, reason);

	                }
	            } else {
	                // Open groups are joined directly, without a message.
	                EMGroupManager.getInstance().joinGroup(activity.groupId);

	            }
				activity.runOnUiThread(new JoinSuccessRunnable(this));
			} catch (final  EaseMobException e) {
				e.printStackTrace();
				activity.runOnUiThread(new JoinFailureRunnable(this, e));
			}
		}
	}
