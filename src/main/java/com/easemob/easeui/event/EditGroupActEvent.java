/*
 * Bundles an int type, a content string, an isFresh flag and a nullable position. The constructor
 * sets all four, and each can be changed later through its setter.
 */
package com.easemob.easeui.event;

public class EditGroupActEvent {
    private int type;
    private String content;
    /**
     * The false initializer has no effect, since the only constructor always assigns this field.
     */
    private boolean isFresh = false;
    /**
     * Boxed Integer rather than int, so a caller can pass null to mean no position; unboxing it
     * without a null check would throw.
     */
    private Integer position;

    public EditGroupActEvent(boolean isFresh,int type, String content,Integer position) {
        this.isFresh = isFresh;
        this.type = type;
        this.content = content;
        this.position = position;
    }

    public Integer getPosition() {
        return position;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public boolean isFresh() {
        return isFresh;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFresh(boolean fresh) {
        isFresh = fresh;
    }

    public void setType(int type) {
        this.type = type;
    }
}
