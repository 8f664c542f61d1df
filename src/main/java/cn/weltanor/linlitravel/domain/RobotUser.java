/*
 * Adds nothing to EaseUser; the constructor only passes the username to the parent.
 */
package cn.weltanor.linlitravel.domain;

import android.annotation.SuppressLint;

import com.easemob.easeui.domain.EaseUser;

@SuppressLint("ParcelCreator")
public class RobotUser extends EaseUser {
    public RobotUser(String username) {
        super(username);
    }
}
