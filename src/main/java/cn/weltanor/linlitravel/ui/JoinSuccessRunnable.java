package cn.weltanor.linlitravel.ui;

import android.widget.Toast;

import cn.weltanor.linlitravel.R;

/**
 * Runs on the UI thread after a join request succeeds.
 */
class JoinSuccessRunnable implements Runnable {
             final JoinGroupRunnable joinTask;

        JoinSuccessRunnable(JoinGroupRunnable joinGroupRunnable) {
        	 joinTask = joinGroupRunnable;
		}

		public void run() {
                     // For members-only groups only a request was sent, so requestSentText is shown;
                     // open groups were joined, so joinedText is shown.
                     if (joinTask.activity.group.isMembersOnly()) {
                         Toast.makeText(joinTask.activity, joinTask.requestSentText, Toast.LENGTH_LONG).show();
                     } else {
                         Toast.makeText(joinTask.activity, joinTask.joinedText, Toast.LENGTH_LONG).show();
                     }
                     // The button is disabled and greyed so the request cannot be sent twice.
                     joinTask.activity.joinButton.setEnabled(false);
                     joinTask.activity.joinButton.setButtonColor(joinTask.activity.getResources().getColor(R.color.grey_press));
                 }
             }
