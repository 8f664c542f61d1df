/*
 * Runs on the UI thread after a successful accept: closes the progress dialog, turns the accept
 * button into a disabled label with the accepted text and no background, and hides the refuse
 * button.
 */
package cn.weltanor.linlitravel.adapter;

import android.view.View;

class AcceptSuccessRunnable implements Runnable {
    final AcceptInviteTask task;

    AcceptSuccessRunnable(AcceptInviteTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.dialog.dismiss();
        task.stateButton.setText(task.acceptedText);
        task.stateButton.setBackgroundDrawable(null);
        task.stateButton.setEnabled(false);
        task.refuseButton.setVisibility(View.GONE);
    }
}
