/*
 * Plain data holder for one video: public fields only, with no methods or checks.
 */
package com.easemob.easeui.bean;

/**
 * 视频信息实体
 * title：视频标题、filePath：视频文件路径、duration：视频时长、size：视频大小
 */
public class VideoEntity {
    public String title;
    public String filePath;
    public int duration;
    public int size;
    public int ID;
}
