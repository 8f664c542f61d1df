package cn.weltanor.linlitravel.ui;

import com.easemob.chat.EMGroup;

/**
 * Holds the public group found by the last search; GroupSimpleDetailActivity shows it when it is
 * started without a group name.
 */
public class PublicGroupsSeachActivity {
    public static EMGroup searchedGroup;
}
