package cn.weltanor.linlitravel.ui;

import android.widget.Toast;

import com.easemob.exceptions.EaseMobException;

/**
 * Runs on the UI thread after a join call throws, and shows joinFailedText followed by the exception
 * message.
 */
class JoinFailureRunnable implements Runnable {
             final JoinGroupRunnable joinTask;
             final EaseMobException exception;

             JoinFailureRunnable(JoinGroupRunnable joinGroupRunnable, EaseMobException exception) {
            	 joinTask = joinGroupRunnable;
            	 this.exception = exception;
			}

			public void run() {
                     Toast.makeText(joinTask.activity, joinTask.joinFailedText + exception.getMessage(), Toast.LENGTH_LONG).show();
                 }
             }
