/*
 * Helpers for post pictures and media. They join and split picture URL lists with ", " and shorten
 * counts with Chinese unit suffixes. They download a collected video or image through
 * YouYibilingHelper.downloadFile and report the local path to an EMValueCallBack only when the
 * file exists. They also pick a cache directory and read a stream fully into bytes. Join and split
 * undo each other as long as no URL contains the separator.
 */
package cn.weltanor.linlitravel.utils;

import android.content.Context;
import android.os.Environment;

import cn.weltanor.linlitravel.YouYibilingHelper;

import com.easemob.EMCallBack;
import com.easemob.EMValueCallBack;
import com.easemob.easeui.bean.entity.PostPicture;
import com.easemob.easeui.domain.CollectMessageInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MediaUtils {

    /**
     * Shared by join and split. split reads it as a regex, which here has no special characters.
     */
    private static String SEPARATOR = ", ";

    public static String joinPictureUrls(List<PostPicture> postPictures) {
        // A null list gives null. An empty list gives "".
        if (postPictures == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for(PostPicture p : postPictures) {
            // The separator goes between entries, so URLs a and b become "a, b".
            if (sb.length() == 0) {
                sb.append(p.getPhoUrl());
            } else {
                sb.append(SEPARATOR + p.getPhoUrl());
            }
        }
        return sb.toString();
    }

    public static List<PostPicture> splitPictureUrls(String urls) {
        // A null input gives null. "" gives one PostPicture with an empty URL, because
        // String.split returns [""].
        if (urls == null) {
            return null;
        }
        List<PostPicture> postPictures = new ArrayList<>();
        String[] split = urls.split(SEPARATOR);
        for(String url : split) {
            PostPicture postPicture = new PostPicture();
            postPicture.setPhoUrl(url);
            postPictures.add(postPicture);
        }
        return postPictures;
    }

    public static String formatCount(Integer count) {

        if (count == null) {
            return "0";
        }
        String s = "";
        // Thresholds are strict: exactly 10000 prints as "10000". 123456 gives "12.3万" and
        // 25,000,000 gives "2.5千万".
        if (count > 100000000) {
            s = String.format("%.1f", count / 100000000.0)+"亿";
        } else if (count > 10000000) {
            s = String.format("%.1f", count / 10000000.0)+"千万";
        } else if (count > 10000) {
            s = String.format("%.1f", count / 10000.0)+"万";
        } else {
            s += count;
        }
        // Removes the trailing ".0" left by %.1f, so 20000 becomes "2.0万" and then "2万".
        return s.replace(".0", "");
    }

    /**
     * 下载视频
     */
    public static void downloadVideo(Context context, CollectMessageInfo collectInfo, String filePath, EMValueCallBack<String> callback) {
        // The download URL is the collected item's phoUrl appended to a fixed server path.
        String remoteUrl = "http://www.app-server.example:8090//middle/" + collectInfo.getPhoUrl();

        YouYibilingHelper.getInstance().downloadFile(context, remoteUrl, filePath,
                new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        File file = new File(filePath);
                        // Success is passed on only when the file is actually on disk at filePath.
                        if (filePath == null || !file.exists()) {
                            callback.onError(0, "err");
                        } else {
                            callback.onSuccess(filePath);
                        }
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                        String msg = "video progress:" + progress;
                    }

                    @Override
                    public void onError(int code, String message) {
                        String msg = "msg:" + message;
                        // The library's code and message are replaced by 0 and "err", so callers
                        // can't tell failure causes apart.
                        callback.onError(0, "err");
                    }
                });
    }

    /**
     * 下载图片: the collected picture's original size to filePath, handed back as downloadVideo does.
     */
    public static void downloadImage(Context context, CollectMessageInfo collectInfo, String filePath, EMValueCallBack<String> callback) {
        // Same flow as downloadVideo, under a different server path.
        String remoteUrl = "http://www.app-server.example:8090//src/" + collectInfo.getPhoUrl();

        YouYibilingHelper.getInstance().downloadFile(context, remoteUrl, filePath,
                new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        // As in downloadVideo, a reported success without a file on disk becomes
                        // an error.
                        if (!new File(filePath).exists()) {
                            callback.onError(0, "err");
                        } else {
                            callback.onSuccess(filePath);
                        }
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(int code, String message) {
                        callback.onError(0, "err");
                    }
                });
    }

    public static String getCacheDirPath(Context context) {
        String cachePath;
        //优先选择外部存储器
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            // External cache is used when storage is mounted or is built in rather than removable.
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

    /**
     * Reads 100 bytes at a time until read returns -1 (or 0). The stream is not closed, so the
     * caller owns it.
     */
    public static byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[100];
        int len;
        while ((len = inStream.read(buffer, 0, 100)) > 0) {
            outStream.write(buffer, 0, len);
        }
        return outStream.toByteArray();
    }
}
