/*
 * Holds a title, a cover string and a list of GroupActItem entries, all set and read through plain
 * accessors.
 */
package com.easemob.easeui.domain;

import java.io.Serializable;
import java.util.List;

public class GroupActInfo implements Serializable{
    private String title;//标题
    private String cover;//封面
    private List<GroupActItem> list;//图片文字混合展示

    public String getCover() {
        return cover;
    }

    /**
     * Null until setList is called, and returns the stored list itself, not a copy.
     */
    public List<GroupActItem> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setList(List<GroupActItem> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
