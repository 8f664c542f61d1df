package com.easemob.easeui.domain;

import java.io.Serializable;

/**
 * One block of a group activity text: a paragraph, or a picture with its caption.
 */
public class GroupActItem implements Serializable {

    /**
     * The kind of a block; getType gives the int the item and the edit callbacks carry.
     */
    public enum TYPE {
        TYPE_TXT(0), TYPE_IMG_TXT(1);

        private final int type;

        TYPE(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    private String content;
    private int type;
    private String imgPath;

    public GroupActItem(String content, int type, String imgPath) {
        this.content = content;
        this.type = type;
        this.imgPath = imgPath;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
