/*
 * Runs as a started, unbound service that publishes a recorded video post in the background. Each
 * start with the "run" extra builds a new PublishHandler from the intent's extras and drives it
 * through a small message state machine. Message 0 checks for an existing screenshot and output
 * video, message 1 transcodes with FFmpeg on an AsyncTask, message 2 uploads, and message 3 ends a
 * failed transcode. The upload callback then removes or marks the local draft and posts a
 * PressedFlag event.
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
import cn.weltanor.linlitravel.model.PressedFlag;
import cn.weltanor.linlitravel.modules.smallvideo.camera.util.CameraFileCleaner;
import cn.weltanor.linlitravel.utils.ActivityStateUtils;
import cn.weltanor.linlitravel.utils.DialogUtil2;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.domain.PostUpVideoResult;
import com.easemob.easeui.utils.PreferenceManager;
import com.mabeijianxi.smallvideorecord2.jniinterface.FFmpegBridge;

import java.io.File;
import java.util.Date;

/**发布视频后台服务
 */

public class BackgroundService extends Service {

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
         // A null intent carries no publish data, so nothing is started.
         if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        running = intent.getBooleanExtra("run", false);
        if (running) {
            // The handler is created here on the main thread, so its messages and the AsyncTask's
            // onPostExecute run on the main looper.
            publishHandler = new PublishHandler();
            publishHandler.screenshotPath = intent.getStringExtra("videoScreenshot");//视频截图
            publishHandler.recordVideoPath = intent.getStringExtra("recordVideoPath");//视频
            publishHandler.content = intent.getStringExtra("content");//post内容
            publishHandler.address = intent.getStringExtra("address");//post所在地址
            publishHandler.serialPostId = intent.getStringExtra("SerialPostId");
            publishHandler.videoUri = intent.getStringExtra("videoUri");//视频加水印后的视频uri
            publishHandler.outputDir = intent.getStringExtra("outputDir");
            publishHandler.cutCmd = intent.getStringExtra("cutCmd");
            publishHandler.localId = intent.getStringExtra("localId");
            // cutCmd is spliced as-is into the FFmpeg command, so null is turned into an empty
            // string rather than the text "null".
            if (publishHandler.cutCmd == null) {
                publishHandler.cutCmd = "";
            }

            restartPublish();
            // The registered finish callback does nothing.
            FFmpegBridge.registFFmpegStateListener(new FFmpegBridge.FFmpegStateListener() {

                @Override
                public void allFFmpegFinish() {
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    protected PublishHandler publishHandler;

    public void restartPublish() {
        if (publishHandler == null) {
            return;
        }
        // Pending steps on the current handler are cleared before the check is queued, so a
        // restart begins again at message 0 and no stale step runs after it.
        publishHandler.removeMessages(1);
        publishHandler.removeMessages(2);
        publishHandler.removeMessages(0);
        publishHandler.removeMessages(3);
        publishHandler.sendEmptyMessage(0);
    }


    public class PublishHandler extends Handler {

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

                    // When both the screenshot and the output video exist, the upload starts
                    // without transcoding; otherwise a leftover output file is deleted so that
                    // FFmpeg writes a fresh one.
                    File file = new File(screenshotPath);

                    //再次检查文件是否存在
                    File video = new File(videoUri);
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
                    startTranscode();//转码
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
                    // Working files in outputDir are removed only when the app is in the
                    // background.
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
                        // A failed upload keeps the draft and marks it with the error status
                        // instead.
                        YouYibilingDBManager.getInstance().updatePostStatus(localId.toString(), PostDao.PostStatus.STATUS_EEROR.getPostStatus());
                    }
                    // Success and error both post PressedFlag(true).
                    EventBus.getDefault().post(new PressedFlag(true));
                    Toast.makeText(appContext, "\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u53d1\u5e03\u4e0d\u6210\u529f", Toast.LENGTH_SHORT).show();
                }
            });
        }

        public void startTranscode() {
            TranscodeTask transcodeTask = new TranscodeTask();
            transcodeTask.execute();
        }

        class TranscodeTask extends AsyncTask<Void, Void, Boolean> {
            @Override
            protected Boolean doInBackground(Void... p1) {

                String watermarkPath = YouYibilingApplication.watermarkPath;
                // The filter scales the first input to width 540 with an even height that keeps
                // the aspect ratio, then overlays the second input, the watermark, at the top-left
                // corner. Example: 720x1280 gives ow/a = 960, halved 480, doubled 960, so 540x960;
                // 1280x720 gives 303.75, halved and truncated to 151, so 540x302.
                String filterCmd = String.format(" -filter_complex %s%s,overlay=0:0 ", "", "scale=540:trunc(ow/a/2)*2");

                // cutCmd is joined before String.format, so it must not contain a % sign; the
                // audio uses the copy codec option while the video is encoded with libx264 into an
                // MP4 at videoUri.
                String cmd = "ffmpeg  -i %s -i %s %s " + cutCmd + " -acodec copy -ar 44100 " +
                        "-ac 2 -b:a 96k -vcodec libx264 -f mp4 %s";
                cmd = String.format(cmd, recordVideoPath, watermarkPath, filterCmd, videoUri);

                int result = FFmpegBridge.jxFFmpegCMDRun(cmd);



                // Only an FFmpeg return of 0 counts as success; onPostExecute then queues message
                // 2 for upload, and any other result queues message 3.
                return result == 0;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    PublishHandler.this.sendEmptyMessage(2);
                } else {
                    PublishHandler.this.sendEmptyMessage(3);
                }
            }

        }
    }
}
