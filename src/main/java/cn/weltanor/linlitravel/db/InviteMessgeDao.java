package cn.weltanor.linlitravel.db;

import android.content.ContentValues;
import android.content.Context;

import cn.weltanor.linlitravel.domain.InviteMessage;

import com.easemob.easeui.utils.PreferenceManager;

import java.util.List;

/**
 * The friend and group invitations of the signed-in user, kept in the new_friends_msgs table.
 * Like UserDao it keeps no state: every call goes through YouYibilingDBManager.
 */
public class InviteMessgeDao {

	public InviteMessgeDao(Context context) {
	}

	/**
	 * Returns the id of the new row, or -1 if the database is not open.
	 */
	public Integer saveMessage(InviteMessage message) {
		return YouYibilingDBManager.getInstance().saveMessage(message);
	}

	public void updateMessage(int msgId, ContentValues values) {
		YouYibilingDBManager.getInstance().updateMessage(msgId, values);
	}

	public List<InviteMessage> getMessagesList() {
		return YouYibilingDBManager.getInstance().getMessagesList(currentUserId());
	}

	/**
	 * Removes every message from that sender.
	 */
	public void deleteMessage(String from) {
		YouYibilingDBManager.getInstance().deleteMessage(from, currentUserId());
	}

	public void saveUnreadMessageCount(int count) {
		YouYibilingDBManager.getInstance().setUnreadNotifyCount(count, currentUserId());
	}

	private String currentUserId() {
		return PreferenceManager.getInstance().getCurrentuserUsrid();
	}
}
