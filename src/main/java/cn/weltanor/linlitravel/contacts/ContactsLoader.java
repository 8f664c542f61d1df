package cn.weltanor.linlitravel.contacts;

import android.content.Context;

import com.easemob.chat.EMChatManager;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.PreferenceManager;

/**
 * Holds the profile of the signed-in chat user, made from the stored nick name and avatar on
 * first use and dropped again on logout.
 */
public class ContactsLoader {
    private EaseUser currentUser;

    /**
     * Starts without a profile, so the first getCurrentUser reads the stored one.
     */
    public synchronized void init(Context context) {
        currentUser = null;
    }

    public synchronized void reset() {
        currentUser = null;
    }

    public synchronized EaseUser getCurrentUser() {
        if (currentUser == null) {
            currentUser = new EaseUser(EMChatManager.getInstance().getCurrentUser());
            currentUser.setNick(PreferenceManager.getInstance().getUserNickName());
            currentUser.setAvatar(PreferenceManager.getInstance().getAvatarphoPath());
        }
        return currentUser;
    }
}
