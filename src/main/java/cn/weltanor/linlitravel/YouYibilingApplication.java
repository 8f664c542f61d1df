/*
 * Application entry point. In onCreate it publishes itself through static fields and then starts
 * the push, logging, map, chat UI, sharing and video recording libraries. It also creates the
 * app's folders on external storage, copies a watermark image to a file whose path is kept in
 * watermarkPath, and marks posts still sending as failed.
 */
package cn.weltanor.linlitravel;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;
import cn.weltanor.linlitravel.base.AppInitializer;
import cn.weltanor.linlitravel.db.YouYibilingDBManager;
import cn.weltanor.linlitravel.recycler.http.AppConfigurator;
import cn.weltanor.linlitravel.ui.ItemVideoPlayerActivity;
import cn.weltanor.linlitravel.utils.ResourceFileUtil;

import com.baidu.mapapi.SDKInitializer;
import com.easemob.easeui.controller.EaseUI;
import com.mabeijianxi.smallvideorecord2.JianXiCamera;
import com.umeng.update.UpdateConfig;

import java.io.File;

public class YouYibilingApplication extends MultiDexApplication {

    private static YouYibilingApplication instance;

    public static Context context;
    /**
     * These paths are computed once at class load from the external storage root; every other
     * folder lies under rootDir.
     */
    public static String rootDir = Environment.getExternalStorageDirectory().toString() + "/linlitravel";
    public static String picturesDir = rootDir + "/pictures";
    public static String downloadDir = rootDir + "/download";
    public static String videosDir = rootDir + "/videos";
    public static String logDir = rootDir + "/log";

    public static String watermarkPath = "";

    private void createAppDirs() {
        // Folders are made only when external storage is mounted; rootDir comes first because
        // File.mkdir creates a single level and fails if the parent is missing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File rootDirFile = new File(rootDir);
            if (!rootDirFile.exists()) {
                rootDirFile.mkdir();
            }

            File picturesDirFile = new File(picturesDir);
            if (!picturesDirFile.exists()) {
                picturesDirFile.mkdir();
            }

            File videosDirFile = new File(videosDir);
            if (!videosDirFile.exists()) {
                videosDirFile.mkdir();
            }

            File logsDirFile = new File(logDir);
            if (!logsDirFile.exists()) {
                logsDirFile.mkdir();
            }

            File downloadDirFile = new File(downloadDir);
            if (!downloadDirFile.exists()) {
                downloadDirFile.mkdir();
            }
        }
    }

    /**
     * onCreate stores the running application in instance, so calls made after it return that
     * object.
     */
    public static YouYibilingApplication getInstance() {
        if (instance == null) {
            instance = new YouYibilingApplication();
        }
        return instance;
    }

    public void initVideoRecord() {
        //设置拍摄视频缓存路径
        JianXiCamera.setVideoCachePath(videosDir);
        // Runs after the cache path is set, so recordings go to videosDir, which createAppDirs
        // makes earlier in onCreate.
        JianXiCamera.initialize(true, null);
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // instance and context are set before any initializer runs; the helper init below receives
        // this context.
        instance = this;
        context = this;

        YouYibilingHelper.getInstance().init(context);

        UpdateConfig.setDebug(BuildConfig.DEBUG);

        //初始化极光集成
        JPushInterface.init(context);
        JPushInterface.setDebugMode(BuildConfig.DEBUG);

        com.orhanobut.logger.Logger.init("linlitravel");

        createAppDirs();

        SDKInitializer.initialize(this);

        AppInitializer.init(this);

        EaseUI.getInstance().setAppContextProvider(new EaseUI.AppContextProvider() {
            @Override
            public Context getContext() {
                return context;
            }
        });
        //点击视频跳转到视频播放Activity
        EaseUI.getInstance().setIntentProvider(new EaseUI.StartIntentProvider() {
            @Override
            public void startIntent(final String videoUrl, final String videoImageUrl) {
                //点击视频查看
                Intent intent = new Intent(getApplicationContext(), ItemVideoPlayerActivity.class);
                // The activity is started from the application context rather than an activity,
                // which requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("videoUrl", videoUrl);
                intent.putExtra("videoImageUrl", videoImageUrl);
                getApplicationContext().startActivity(intent);
            }
        });

        // Copies the watermark drawable out and keeps the path that ResourceFileUtil returns.
        watermarkPath = ResourceFileUtil.copyRawImage(this, R.drawable.ic_water_print, "water_print");

        //启动app的时候将状态还在发送中的帖子修改为错误状态
        try {
            // Any exception is dropped so that a failed status reset does not stop startup.
            YouYibilingDBManager.getInstance().updateAllPostStatusErr();
        } catch (Exception e) {
        }

        AppConfigurator.configure(this);

        //初始化ShareSDK
        com.mob.MobSDK.init(this, "", "");

        //短视频录制初始化
        initVideoRecord();
    }

    /**
     * 内存不足的时候调用
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // This is only a request; the VM may ignore it.
        System.gc();
    }
}
