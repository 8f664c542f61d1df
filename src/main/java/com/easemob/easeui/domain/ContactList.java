/*
 * Wraps the friend list; getRows returns null when the reply has no rows.
 */
package com.easemob.easeui.domain;

import java.util.List;

/**
 * The user's friends.
 */
public class ContactList {
    private List<GenernalUser> rows;

    public List<GenernalUser> getRows() {
        return rows;
    }
}
