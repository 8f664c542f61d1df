/*
 * Handles a tap on a contact row's add button: unless the row's hxid is the chat SDK's logged-in
 * user, it starts AddFriendTask on a new thread, which hands the row update and the friend request
 * back through the adapter's handler.
 */
package cn.weltanor.linlitravel.adapter;

import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;

class AddFriendClickListener implements View.OnClickListener {
    final ContactsAdapter2 contactsAdapter2;
    final int position;
    final ContactsAdapter2.ContactViewHolder holder;

    AddFriendClickListener(ContactsAdapter2 contactsAdapter2, int position, ContactsAdapter2.ContactViewHolder holder) {
        this.contactsAdapter2 = contactsAdapter2;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        if (contactsAdapter2.getItem(position).getHxid().equals(EMChatManager.getInstance().getCurrentUser())) {
            Toast.makeText(contactsAdapter2.context, "不能添加自己为好友", Toast.LENGTH_SHORT).show();
            return;
        }

       //申请加为好友
         new Thread(new AddFriendTask(this)).start();

    }
}
