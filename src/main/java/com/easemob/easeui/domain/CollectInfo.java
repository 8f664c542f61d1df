package com.easemob.easeui.domain;

import com.easemob.easeui.bean.entity.Post;

/**
 * What the copy/collect/delete dialog collects: a text (collectType 0) or a post (collectType 1
 * for a picture post, 3 for a video post), with the name and id of its author.
 */
public class CollectInfo {
    /**
     * The positions the dialog reports to its PositionListener, in the order of its rows.
     */
    public static final int TAB_COPY = 0;
    public static final int TAB_COLLECT = 1;
    public static final int TAB_DELETE = 2;

    private int collectType;
    /**
     * Integer: the dialog collects nothing while it is null.
     */
    private Integer type;
    private String content;
    private String nickName;
    private String msgUserId;
    private String thirdId;
    private Post post;

    public int getCollectType() {
        return collectType;
    }

    public Integer getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMsgUserId() {
        return msgUserId;
    }

    public String getThirdId() {
        return thirdId;
    }

    public Post getPost() {
        return post;
    }

    public void setCollectType(int collectType) {
        this.collectType = collectType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setMsgUserId(String msgUserId) {
        this.msgUserId = msgUserId;
    }

    public void setPost(Post post) {
        this.post = post;
    }
}
