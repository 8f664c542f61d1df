package com.easemob.easeui.domain;

import com.easemob.easeui.bean.entity.Post;

import java.util.List;

/**
 * One page of the on-road feed.
 */
public class PostListResult {
    private List<Post> rows;

    public List<Post> getRows() {
        return rows;
    }
}
