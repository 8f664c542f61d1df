package com.easemob.easeui.event;

import com.easemob.easeui.domain.EaseUser;

/**
 * Posted when a contact was fetched from the server and may be kept locally.
 */
public class SaveToLocalEvent {
    EaseUser user;
    boolean save;

    public SaveToLocalEvent(EaseUser user, boolean save) {
        this.user = user;
        this.save = save;
    }
}
