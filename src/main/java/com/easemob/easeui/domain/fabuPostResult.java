package com.easemob.easeui.domain;

import com.easemob.easeui.bean.entity.Post;

/**
 * Result of publishing a post: the saved post in obj.
 */
public class fabuPostResult {
    private boolean success;
    private Post obj;

    public boolean isSuccess() {
        return success;
    }

    public Post getObj() {
        return obj;
    }
}
