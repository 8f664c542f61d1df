package com.easemob.easeui.domain;

import java.util.List;

/**
 * One page of the user's collected messages.
 */
public class CollectListResult {
    private boolean success;
    private List<CollectMessageInfo> rows;

    public boolean isSuccess() {
        return success;
    }

    public List<CollectMessageInfo> getRows() {
        return rows;
    }
}
