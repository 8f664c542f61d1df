/*
 * Publishes a recorded video post from a started, unbound service, using the same extras, message
 * steps and upload handling as BackgroundService but a different transcoder. Message 1 polls
 * UtilityAdapter.FilterParserAction every 200 ms until it returns 100, which starts the transcode,
 * or -1, which ends in message 3. The transcode reads the recording's size and rotation metadata,
 * picks a tall or wide output width, turns the picture by the metadata angle with transpose
 * filters, overlays the watermark and writes the MP4 to videoUri, after which message 2 uploads
 * it.
 */
package cn.weltanor.linlitravel.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.TravelApiUploader;
import cn.weltanor.linlitravel.YouYibilingApplication;
import cn.weltanor.linlitravel.db.PostDao;
import cn.weltanor.linlitravel.db.YouYibilingDBManager;
import cn.weltanor.linlitravel.domain.VideoInfo;
import cn.weltanor.linlitravel.model.PressedFlag;
import cn.weltanor.linlitravel.modules.smallvideo.camera.util.CameraFileCleaner;
import cn.weltanor.linlitravel.utils.ActivityStateUtils;
import cn.weltanor.linlitravel.utils.DialogUtil2;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.domain.PostUpVideoResult;
import com.easemob.easeui.utils.PreferenceManager;
import com.google.gson.Gson;
import com.yixia.videoeditor.adapter.UtilityAdapter;

import java.io.File;
import java.util.Date;

/**发布视频后台服务
 */

public class BackgroundServiceTemp extends Service {

    private boolean running = false;//是否正在发布
    private Context appContext;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Nothing is started for a null intent.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        running = intent.getBooleanExtra("run", false);
        if (running) {
            publishHandler = new TempPublishHandler();
            publishHandler.screenshotPath = intent.getStringExtra("videoScreenshot");//视频截图
            publishHandler.recordVideoPath = intent.getStringExtra("recordVideoPath");//视频
            publishHandler.content = intent.getStringExtra("content");//post内容
            publishHandler.address = intent.getStringExtra("address");//post所在地址
            publishHandler.serialPostId = intent.getStringExtra("SerialPostId");
            publishHandler.videoUri = intent.getStringExtra("videoUri");//视频加水印后的视频uri
            publishHandler.outputDir = intent.getStringExtra("outputDir");
            publishHandler.cutCmd = intent.getStringExtra("cutCmd");
            publishHandler.localId = intent.getStringExtra("localId");
            // A null cutCmd becomes empty so that it is not spliced into the command as "null".
            if (publishHandler.cutCmd == null) {
                publishHandler.cutCmd = "";
            }

            restartPublish();



        }
        return super.onStartCommand(intent, flags, startId);
    }



    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    protected TempPublishHandler publishHandler;

    public void restartPublish() {
        if (publishHandler == null) {
            return;
        }
        // Steps 0 to 3 on the current handler are cleared before the check is queued, so a restart
        // begins again at message 0.
        publishHandler.removeMessages(1);
        publishHandler.removeMessages(2);
        publishHandler.removeMessages(0);
        publishHandler.removeMessages(3);
        publishHandler.sendEmptyMessage(0);
    }


    public class TempPublishHandler extends Handler {

        public String screenshotPath;
        public String recordVideoPath;
        public String content;
        public String address;
        public String serialPostId;
        public String videoUri;
        public String outputDir;
        public String cutCmd = "";
        public String localId = "-1";

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {//开始检查视频文件是否有效以及上传

                    File file = new File(screenshotPath);

                    //再次检查文件是否存在
                    File video = new File(videoUri);
                    // When both the screenshot and the output video exist, the upload starts
                    // without transcoding; otherwise a leftover output is deleted before
                    // transcoding.
                    if (file.exists() && video.exists()) {//发视频
                        postVideo();
                    } else {
                        if (video.exists()) {
                            video.delete();
                        }
                        sendEmptyMessage(1);//转码
                    }
                }
                break;

                case 1:
                    // The return value decides the next step: 100 starts the transcode, -1 sends
                    // message 3, and any other value queues message 1 again after 200 ms, so this
                    // keeps polling until one of the two values arrives.
                    final int degrees = UtilityAdapter.FilterParserAction("", 0x05);
                    if (degrees == 100)
                        transcodeVideo();
                    else if (degrees == -1){
                        sendEmptyMessage(3);
                    }else {
                        sendEmptyMessageDelayed(1, 200);
                    }

                    break;

                case 2: {//转码成功 发布
                    postVideo();
                }
                break;
                // A failed transcode ends here, with no upload, no draft update and no event.
                case 3: {//转码失败 最终失败
                }
            }
        }

        private void postVideo() {
            String usrid = PreferenceManager.getInstance().getCurrentuserUsrid();
            // The timestamp argument is the current time in milliseconds, as a string.
            TravelApiUploader.uploadVideoPost(screenshotPath, videoUri, "" + new Date().getTime(), content, usrid, address, serialPostId, new EMValueCallBack<PostUpVideoResult>() {

                @Override
                public void onSuccess(PostUpVideoResult value) {
                    DialogUtil2.showPublishSuccess();
                    // Working files are deleted only when the app is in the background, and the
                    // draft is deleted unless localId is "-1".
                    if (!ActivityStateUtils.isAppForeground(appContext)) {
                        CameraFileCleaner.deleteDir(outputDir);
                    }

                    //删除草稿
                    if (!localId.equals("-1")){
                        YouYibilingDBManager.getInstance().deletePost(localId.toString());
                    }
                    EventBus.getDefault().post(new PressedFlag(true));
                }

                @Override
                public void onError(int error, String errorMsg) {
                    //更新草稿失败标示
                    if (!localId.equals("-1")){
                        // A failed upload keeps the draft, marks it with the error status and
                        // still posts PressedFlag(true).
                        YouYibilingDBManager.getInstance().updatePostStatus(localId.toString(), PostDao.PostStatus.STATUS_EEROR.getPostStatus());
                    }
                    EventBus.getDefault().post(new PressedFlag(true));
                    Toast.makeText(appContext, "\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u53d1\u5e03\u4e0d\u6210\u529f", Toast.LENGTH_SHORT).show();
                }
            });
        }

        private void transcodeVideo() {
            new AsyncTask<Void, Void, Boolean>(){

                @Override
                protected Boolean doInBackground(Void... voids) {

                    //根据video长和宽的比例以及旋转角度推断出当前视频是横视频还是竖视频
                    boolean isTallVideo = true;
                    // The probe JSON is mapped onto VideoInfo; a null result makes isTallVideo
                    // report wide.
                    String videoInfoJson = UtilityAdapter.FFmpegVideoGetInfo(recordVideoPath);
                    VideoInfo videoInfo = (new Gson()).fromJson(videoInfoJson, VideoInfo.class);
                    int rotate = UtilityAdapter.VideoGetMetadataRotate(recordVideoPath);
                    //旋转后get到的width、height不准，需要校正一下
                    String prefixFilterCmd = " ";
                    // The stored width and height ignore rotation, so 90 and 270 invert the tall
                    // test and add one or three clockwise transposes, while 180 keeps the test and
                    // transposes twice. Example: a 1280x720 recording with rotation 90 tests wide,
                    // is flipped to tall and gets transpose=1. Any other angle keeps isTallVideo
                    // true and a prefix of a single space.
                    switch (rotate) {
                        case 0:
                            isTallVideo = isTallVideo(videoInfo);
                            break;

                        case 90:
                            isTallVideo = !isTallVideo(videoInfo);
                            prefixFilterCmd = "transpose=1,";//顺时针旋转90度
                            break;

                        case 180:
                            isTallVideo = isTallVideo(videoInfo);
                            prefixFilterCmd = "transpose=1,transpose=1,";
                            break;

                        case 270:
                            isTallVideo = !isTallVideo(videoInfo);
                            prefixFilterCmd = "transpose=1,transpose=1,transpose=1,";
                            break;
                    }

                    //缩放
                    String zoom = "scale=540:trunc(ow/a/2)*2";//宽度设为540，高度按比例等比例缩放。
                    if (!isTallVideo) {//横视频
                        zoom = "scale=840:trunc(ow/a/2)*2";//宽度设为840，高度按比例等比例缩放。
                    }

                    String filterCmd = prefixFilterCmd + zoom;

                    String msg = "isTall:" + isTallVideo + (videoInfo == null ? "" : " " + videoInfo.getWidth() + "*" + videoInfo.getHeight());

                    String watermarkPath = YouYibilingApplication.watermarkPath;
                    // The filter graph is quoted like the paths; the transposes run before the
                    // scale, and the watermark is then overlaid at the top-left corner.
                    filterCmd = String.format(" -filter_complex \"%s%s,overlay=0:0\" ", prefixFilterCmd, zoom);

                    // cutCmd is joined before String.format, so it must not contain a % sign.
                    String cmd = "ffmpeg  -i \"%s\" -i \"%s\" %s " + cutCmd + " -acodec copy -ar 44100 " +
                            "-ac 2 -b:a 96k -vcodec libx264 -f mp4 \"%s\"";
                    cmd = String.format(cmd, recordVideoPath, watermarkPath, filterCmd, videoUri);

                    // Any nonzero return from FFmpegRun counts as failure and leads to message 3.
                    if (UtilityAdapter.FFmpegRun("", cmd) != 0) {
                        return false;
                    }
                     return true;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if (result) {
                        TempPublishHandler.this.sendEmptyMessage(2);
                    } else {
                        TempPublishHandler.this.sendEmptyMessage(3);
                    }
                }
            }.execute();
        }

        /**
         * 视频是竖视频
         * @param videoInfo
         * @return
         */
        private boolean isTallVideo(VideoInfo videoInfo) {
            // True only for known, nonzero sizes whose height exceeds the width; 720x1280 gives
            // true, while 1080x1080, a zero side or null info gives false.
            return  videoInfo!=null && videoInfo.getHeight() != 0 && videoInfo.getWidth() != 0 && videoInfo.getHeight() > videoInfo.getWidth();
        }

    }
}
