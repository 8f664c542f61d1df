/*
 * Holds one post as a serializable, mutable bean: the author's id, name and avatar path, the
 * message text, where it was created with coordinates, view, praise, comment and share counters, a
 * type code, and nested lists of pictures, praise records and comments. There is no logic beyond
 * accessors, and each getter or setter touches one field, so callers may fill it in any order.
 * Every instance field starts null except bbsType, which starts at TYPE_TXT_IMAGE.
 */
package com.easemob.easeui.bean.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 描述: 帖子实体
 */
public class Post implements Serializable {

    /**
     * 视频
     */
    public static final int TYPE_VIDEO = 1;
    /**
     * 文图
     */
    public static final int TYPE_TXT_IMAGE = 0;
    /**
     * 群组活动
     */
    public static final int TYPE_GROUP_ACT = 3;

    /**
     * Picture records held as PostPicture objects; the getter returns this same list, so edits
     * made through it change the post.
     */
    private List<PostPicture> photosBbsList;

    private List<PraiseBbs> praiseBbsList;

    /**
     * commentsTotal is a separate field, so this list's size and that count can differ unless the
     * caller sets both; praiseBbsList and praiseTotal are independent in the same way.
     */
    private List<CommentsBbs> commentsBbsList;

    private String outputDir;

    private String cutCmd;

    private String id;

    private String usrId;

    // 创建时间
    private Date createTime;

//    视频发送目标
    private String videoTarget;

    //用户昵称
    private String usrName;

    // 帖子内容
    private String usrMsg;

    // 头像路径
    private String headPhoPath;

    // 创建位置
    private String currAddr;

    //当前用户的点赞记录id
    private String currUsrPraiseBbsId;

    // x坐标
    private Double currXpos;

    //y坐标
    private Double currYpos;

    //浏览次数
    private Integer browseTotal;

    //点赞次数
    private Integer praiseTotal;

    //评论次数
    private Integer commentsTotal;

    //分享次数
    private Integer shareTimes;

    private String sourceRefId;

    // 媒体信息
    private BbsMediaInfo mediaInfo;

    private Integer orderByFlag;

    private String bbsLineId;

    //0 文图  1 视频 3 群组活动;
    private Integer bbsType = TYPE_TXT_IMAGE;

    private Integer itStatus;

    //图片本地路径
    private List<String> photosLocalList;

    public String getBbsLineId() {
        return bbsLineId;
    }

    /**
     * A new Post reads TYPE_TXT_IMAGE (0) here until setBbsType is called; the other codes defined
     * above are TYPE_VIDEO (1) and TYPE_GROUP_ACT (3).
     */
    public Integer getBbsType() {
        return bbsType;
    }

    /**
     * browseTotal, praiseTotal, commentsTotal and shareTimes are boxed and null until set, so
     * getPraiseTotal() + 1 on a fresh Post throws NullPointerException while unboxing.
     */
    public Integer getBrowseTotal() {
        return browseTotal;
    }

    public List<CommentsBbs> getCommentsBbsList() {
        return commentsBbsList;
    }

    public Integer getCommentsTotal() {
        return commentsTotal;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getCurrAddr() {
        return currAddr;
    }

    public String getCurrUsrPraiseBbsId() {
        return currUsrPraiseBbsId;
    }

    /**
     * currXpos and currYpos are Doubles and null until set; UsrBbs holds the same pair as
     * BigDecimal, so copying between the two needs a conversion such as BigDecimal.valueOf.
     */
    public Double getCurrXpos() {
        return currXpos;
    }

    public Double getCurrYpos() {
        return currYpos;
    }

    public String getCutCmd() {
        return cutCmd;
    }

    public String getHeadPhoPath() {
        return headPhoPath;
    }

    public String getId() {
        return id;
    }

    public Integer getItStatus() {
        return itStatus;
    }

    public BbsMediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public Integer getOrderByFlag() {
        return orderByFlag;
    }

    public String getOutputDir() {
        return outputDir;
    }

    public List<PostPicture> getPhotosBbsList() {
        return photosBbsList;
    }

    /**
     * Plain String paths, kept apart from photosBbsList; this class never links or syncs the two
     * lists.
     */
    public List<String> getPhotosLocalList() {
        return photosLocalList;
    }

    public List<PraiseBbs> getPraiseBbsList() {
        return praiseBbsList;
    }

    public Integer getPraiseTotal() {
        return praiseTotal;
    }

    public Integer getShareTimes() {
        return shareTimes;
    }

    public String getSourceRefId() {
        return sourceRefId;
    }

    public String getUsrId() {
        return usrId;
    }

    public String getUsrMsg() {
        return usrMsg;
    }

    public String getUsrName() {
        return usrName;
    }

    public String getVideoTarget() {
        return videoTarget;
    }

    public void setBbsLineId(String bbsLineId) {
        this.bbsLineId = bbsLineId;
    }

    /**
     * No check against the TYPE_ constants is made; a null here replaces the default, after which
     * unboxing getBbsType() into an int throws NullPointerException.
     */
    public void setBbsType(Integer bbsType) {
        this.bbsType = bbsType;
    }

    public void setBrowseTotal(Integer browseTotal) {
        this.browseTotal = browseTotal;
    }

    public void setCommentsBbsList(List<CommentsBbs> commentsBbsList) {
        this.commentsBbsList = commentsBbsList;
    }

    public void setCommentsTotal(Integer commentsTotal) {
        this.commentsTotal = commentsTotal;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setCurrAddr(String currAddr) {
        this.currAddr = currAddr;
    }

    public void setCurrUsrPraiseBbsId(String currUsrPraiseBbsId) {
        this.currUsrPraiseBbsId = currUsrPraiseBbsId;
    }

    public void setCurrXpos(Double currXpos) {
        this.currXpos = currXpos;
    }

    public void setCurrYpos(Double currYpos) {
        this.currYpos = currYpos;
    }

    public void setCutCmd(String cutCmd) {
        this.cutCmd = cutCmd;
    }

    public void setHeadPhoPath(String headPhoPath) {
        this.headPhoPath = headPhoPath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItStatus(Integer itStatus) {
        this.itStatus = itStatus;
    }

    /**
     * Java serialization of a Post also writes this object and the elements of the three object
     * lists, so each of them must be Serializable or null for it to succeed.
     */
    public void setMediaInfo(BbsMediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public void setOrderByFlag(Integer orderByFlag) {
        this.orderByFlag = orderByFlag;
    }

    public void setOutputDir(String outputDir) {
        this.outputDir = outputDir;
    }

    public void setPhotosBbsList(List<PostPicture> photosBbsList) {
        this.photosBbsList = photosBbsList;
    }

    public void setPhotosLocalList(List<String> photosLocalList) {
        this.photosLocalList = photosLocalList;
    }

    public void setPraiseBbsList(List<PraiseBbs> praiseBbsList) {
        this.praiseBbsList = praiseBbsList;
    }

    public void setPraiseTotal(Integer praiseTotal) {
        this.praiseTotal = praiseTotal;
    }

    public void setShareTimes(Integer shareTimes) {
        this.shareTimes = shareTimes;
    }

    public void setSourceRefId(String sourceRefId) {
        this.sourceRefId = sourceRefId;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId;
    }

    public void setUsrMsg(String usrMsg) {
        this.usrMsg = usrMsg;
    }

    public void setUsrName(String usrName) {
        this.usrName = usrName;
    }

    public void setVideoTarget(String videoTarget) {
        this.videoTarget = videoTarget;
    }
}
