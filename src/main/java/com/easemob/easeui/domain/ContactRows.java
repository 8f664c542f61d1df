package com.easemob.easeui.domain;

import java.util.List;

/**
 * Result of user/findListByMobile: the registered users among the mobiles asked for.
 */
public class ContactRows {
    private List<GenernalUser> rows;

    public List<GenernalUser> getRows() {
        return rows;
    }
}
