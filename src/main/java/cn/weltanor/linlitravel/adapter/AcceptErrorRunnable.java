/*
 * Runs on the UI thread after a failed accept: closes the task's progress dialog and shows a short
 * toast of the failure text followed by the exception message.
 */
package cn.weltanor.linlitravel.adapter;

import android.widget.Toast;

class AcceptErrorRunnable implements Runnable {
    final AcceptInviteTask task;
    final Exception exception;

    AcceptErrorRunnable(AcceptInviteTask task, Exception exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override
    public void run() {
        task.dialog.dismiss();
        Toast.makeText(task.adapter.context, task.failedText + exception.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
