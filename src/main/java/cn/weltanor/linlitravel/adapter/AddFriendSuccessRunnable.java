/*
 * Runs on the adapter's handler after AddFriendTask succeeds: it switches the tapped row to a
 * pending state with the add button hidden and a status text shown, marks the contact as added,
 * then asks the adapter to send the friend request.
 */
package cn.weltanor.linlitravel.adapter;

import android.view.View;

class AddFriendSuccessRunnable implements Runnable {
    private final AddFriendTask addFriendTask;

    AddFriendSuccessRunnable(AddFriendTask addFriendTask) {
        this.addFriendTask = addFriendTask;
    }

    @Override
    public void run() {


        addFriendTask.addFriendClickListener.holder.inviteButton.setEnabled(false);
        addFriendTask.addFriendClickListener.holder.inviteButton.setVisibility(View.INVISIBLE);
        addFriendTask.addFriendClickListener.holder.statusView.setText("等待验证");
        // The flag on the model matters because getView rebuilds recycled rows from isAdded, so
        // the row keeps its pending state after scrolling.
        addFriendTask.addFriendClickListener.contactsAdapter2.contacts.get(addFriendTask.addFriendClickListener.position).setAdded(true);
        addFriendTask.addFriendClickListener.holder.statusView.setVisibility(View.VISIBLE);


        addFriendTask.addFriendClickListener.contactsAdapter2.addFriend(addFriendTask.addFriendClickListener.contactsAdapter2.contacts.get(addFriendTask.addFriendClickListener.position).getHxid());
    }
}
