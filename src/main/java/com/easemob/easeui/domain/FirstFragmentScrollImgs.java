/*
 * Describes one image by id, byte size, name, a path and a base address, storage time, a flag,
 * pixel width and height, and an index. All fields are set at once through the constructor and can
 * be changed afterwards through the setters.
 */
package com.easemob.easeui.domain;

public class FirstFragmentScrollImgs {

    private String id;
    private int phoSize;//大小
    private String phoName;//名称
    private String phoPath;//后台的除了根域名的路径
    private String phoUrl;//根域名
    private long createTime;//存储时间
    private int flag;//状态
    private int width;//宽度
    private int height;//高度
    private int idx;//索引

    /**
     * Declaring this constructor removes Java's default no-arg one, so every instance needs all
     * ten values. Arguments are assigned in declaration order, and because several are ints,
     * swapping width and height compiles silently; for example, ending the call with 640, 360, 0
     * gives width 640, height 360 and idx 0.
     */
    public FirstFragmentScrollImgs(String id, int phoSize, String phoName,
                                   String phoPath, String phoUrl, long createTime, int flag,
                                   int width, int height, int idx) {
        this.id = id;
        this.phoSize = phoSize;
        this.phoName = phoName;
        this.phoPath = phoPath;
        this.phoUrl = phoUrl;
        this.createTime = createTime;
        this.flag = flag;
        this.width = width;
        this.height = height;
        this.idx = idx;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getFlag() {
        return flag;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public int getIdx() {
        return idx;
    }

    public String getPhoName() {
        return phoName;
    }

    public String getPhoPath() {
        return phoPath;
    }

    public int getPhoSize() {
        return phoSize;
    }

    /**
     * Returns only the stored base part, because nothing in this class joins phoUrl and phoPath
     * into one address.
     */
    public String getPhoUrl() {
        return phoUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public void setPhoName(String phoName) {
        this.phoName = phoName;
    }

    public void setPhoPath(String phoPath) {
        this.phoPath = phoPath;
    }

    public void setPhoSize(int phoSize) {
        this.phoSize = phoSize;
    }

    public void setPhoUrl(String phoUrl) {
        this.phoUrl = phoUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
