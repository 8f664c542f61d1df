/*
 * Bundles one praise record, one comment record, a Post, a picture list, a message id and a
 * creation time in a serializable bean; setters store references as passed and getters return
 * them, with no check that the parts belong together.
 */
package com.easemob.easeui.bean.entity;

import java.io.Serializable;
import java.util.List;

public class PraiseComments implements Serializable {

    private PraiseBbs praiseBbs;

    private CommentsBbs commentsBbs;

    /**
     * This field holds a Post, not a UsrBbs, even though it shares that class's name.
     */
    private Post usrBbs;

    /**
     * Kept apart from the Post's own photosBbsList; this class neither copies nor compares the two
     * lists.
     */
    private List<PostPicture> photosBbsList;

    //消息id
    private String msgId;

    private Long createTime;

    public CommentsBbs getCommentsBbs() {
        return commentsBbs;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getMsgId() {
        return msgId;
    }

    public List<PostPicture> getPhotosBbsList() {
        return photosBbsList;
    }

    public PraiseBbs getPraiseBbs() {
        return praiseBbs;
    }

    public Post getUsrBbs() {
        return usrBbs;
    }

    public void setCommentsBbs(CommentsBbs commentsBbs) {
        this.commentsBbs = commentsBbs;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setPhotosBbsList(List<PostPicture> photosBbsList) {
        this.photosBbsList = photosBbsList;
    }

    public void setPraiseBbs(PraiseBbs praiseBbs) {
        this.praiseBbs = praiseBbs;
    }

    public void setUsrBbs(Post usrBbs) {
        this.usrBbs = usrBbs;
    }
}
