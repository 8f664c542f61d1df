/*
 * Runs on the adapter's handler when AddFriendTask fails, showing the caught exception's message
 * as a short toast in the adapter's context, reached through the task's listener.
 */
package cn.weltanor.linlitravel.adapter;

import android.widget.Toast;

class AddFriendErrorRunnable implements Runnable {
    private final AddFriendTask addFriendTask;
    private final Exception e;

    AddFriendErrorRunnable(AddFriendTask addFriendTask, Exception e) {
        this.addFriendTask = addFriendTask;
        this.e = e;
    }

    @Override
    public void run() {
        Toast.makeText(addFriendTask.addFriendClickListener.contactsAdapter2.context, e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
