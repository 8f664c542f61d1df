package com.easemob.easeui.domain;

import java.util.List;

/**
 * The members of a chat group.
 */
public class GroupMembersResult {
    private List<GenernalUser> rows;

    public List<GenernalUser> getRows() {
        return rows;
    }
}
