/*
 * Names the database tables and columns for users, preferences and robots, and passes each
 * contact, robot and block-list operation on to YouYibilingDBManager. No method here holds state
 * or touches storage itself. Each one fetches the shared instance through getInstance() on every
 * call and returns what that call returns, so storage, caching and threading behaviour all come
 * from the manager. The string constants are for code that builds or queries those tables by name.
 */
package cn.weltanor.linlitravel.db;

import android.content.Context;

import cn.weltanor.linlitravel.domain.RobotUser;

import com.easemob.easeui.domain.EaseUser;

import java.util.List;
import java.util.Map;

public class UserDao {
	/**
	 * Table name for the user columns declared below, up to COLUMN_NAME_LOGIN_NAME. The string is
	 * used exactly as written, so queries must match it character for character.
	 */
	public static final String TABLE_NAME = "uers"; // 用户登录信息
	public static final String COLUMN_NAME_USERID = "user_id";
	public static final String COLUMN_NAME_USERTYPE = "usr_type";
	public static final String COLUMN_NAME_SEX = "use_sex";
	public static final String COLUMN_NAME_NICK = "nick";
	public static final String COLUMN_NAME_NICKNAME = "nickname";
	public static final String COLUMN_NAME_AGE = "age";
	public static final String COLUMN_NAME_PHOTO_ID = "photo_id";

	public static final String COLUMN_NAME_USR_NAME = "usr_name";
	public static final String COLUMN_NAME_MOBILE = "val_mobile";
	public static final String COLUMN_NAME_EMAIL = "email";
	public static final String COLUMN_NAME_SIGNATURE = "signature";
	public static final String COLUMN_NAME_BIRTHDAY = "birthday";
	public static final String COLUMN_NAME_REGION = "region";

	public static final String COLUMN_NAME_STATUS = "status";
	public static final String COLUMN_NAME_CREATE_TIME = "create_time";
	public static final String COLUMN_NAME_THIRD_ID = "third_id";
	public static final String COLUMN_NAME_PIN = "pin";
	public static final String COLUMN_NAME_LOGIN_NAME = "login_name";

	/**
	 * Second table, followed by the two disabled-list column names.
	 */
	public static final String PREF_TABLE_NAME = "pref";
	public static final String COLUMN_NAME_DISABLED_GROUPS = "disabled_groups";
	public static final String COLUMN_NAME_DISABLED_IDS = "disabled_ids";
	
	/**
	 * Robot table. Its id column is named username, and its nick column uses the same string,
	 * nick, as COLUMN_NAME_NICK.
	 */
	public static final String ROBOT_TABLE_NAME = "robots";
	public static final String ROBOT_COLUMN_NAME_ID = "username";
	public static final String ROBOT_COLUMN_NAME_NICK = "nick";
	public static final String ROBOT_COLUMN_NAME_AVATAR = "avatar";
	/**
	 * These two carry the COLUMN_NAME_ prefix but are declared after the robot columns, so this
	 * class does not tie them to one table.
	 */
	public static final String COLUMN_NAME_TAG = "tag";
	public static final String COLUMN_NAME_MSG_ENABLE = "msg_enable";
	/**
	 * The context is not kept and the constructor does nothing, so every instance behaves the same
	 * and shares the manager's state.
	 */
	public UserDao(Context context) {
	}

	/**
	 * 保存好友list
	 * 
	 * @param contactList
	 */
	public void saveContactList(List<EaseUser> contactList) {
		// Hands the whole list to the manager in one call; whether existing rows are replaced or
		// merged is decided there.
		YouYibilingDBManager.getInstance().saveContactList(contactList);
	}

	/**
	 * 获取好友list
	 */
	public Map<String, EaseUser> getContactList() {
		// Returns the manager's map as is, with no copy or filtering here.
		return YouYibilingDBManager.getInstance().getContactList();

	}

	/**
	 * 删除一个联系人
	 * 
	 * @param username
	 */
	public void deleteContact(String username) {
		YouYibilingDBManager.getInstance().deleteContact(username);
	}

	/**
	 * 保存一个联系人
	 * 
	 * @param user
	 */
	public void saveContact(EaseUser user) {
		YouYibilingDBManager.getInstance().saveContact(user);
	}
	
	/**
     * save robot list
     * @param robotList
     */
    public void saveRobotUser(List<RobotUser> robotList){
        YouYibilingDBManager.getInstance().saveRobotList(robotList);
    }
    
    /**
     * get robot list
     */
    public Map<String, RobotUser> getRobotUser(){
        return YouYibilingDBManager.getInstance().getRobotList();
    }
	
	/**
	 * 获取黑名单
	 */
	public List<String> getDisabledIds() {
		return YouYibilingDBManager.getInstance().getDisabledIds();
	}

    /**
     * set disabled ids
     * @param ids
     */
    public void setDisabledIds(List<String> ids){
        YouYibilingDBManager.getInstance().setDisabledIds(ids);
    }

    /**
     * Removes every contact through the manager in one call, rather than calling deleteContact for
     * each one.
     */
    public void deleteAllContact()
    {
        YouYibilingDBManager.getInstance().deleteAllContact();
    }
    
	/**
	 * get disabled group ids
	 */
	
	public List<String> getDisabledGroups() {
		return YouYibilingDBManager.getInstance().getDisabledGroups();
	}
	
    /**
     * set disabled group ids
     * @param groups
     */
    public void setDisabledGroups(List<String> groups){
        YouYibilingDBManager.getInstance().setDisabledGroups(groups);
    }
}
