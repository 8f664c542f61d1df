package com.easemob.easeui.domain;

import com.easemob.easeui.bean.entity.PostPicture;

/**
 * Result of uploading an avatar, background or post photo: the stored photo in obj.
 */
public class PostUpPhotoResult {
    private PostPicture obj;

    public PostPicture getObj() {
        return obj;
    }
}
