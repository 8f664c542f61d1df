/*
 * Plays one video passed in by intent extras, caching it as "<id>.mp4" in the app cache directory.
 * In onCreate the length of any cached copy is stored in the static downloadedLength and compared
 * with the expected size: a complete copy plays at once, otherwise downloadVideo resumes the HTTP
 * download from that byte with a Range header and fills the circular progress bar. When the
 * download finishes, the file plays. The download button copies the cached file into the app's
 * videos directory and registers it with MediaStore. onDestroy cancels any request still running.
 */
package cn.weltanor.linlitravel.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingApplication;
import cn.weltanor.linlitravel.recycler.http.request.DownloadTask2;
import cn.weltanor.linlitravel.modules.smallvideo.camera.util.FileSizeFormatter;
import cn.weltanor.linlitravel.modules.smallvideo.camera.CameraConstants;
import cn.weltanor.linlitravel.utils.MediaUtils;

import com.easemob.easeui.utils.common.utils.FileUtil;
import com.easemob.easeui.widget.video.CircleVideoView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import okhttp3.Response;
import okhttp3.Call;

import java.io.File;

import cn.weltanor.linlitravel.recycler.http.AppConfigurator;
import cn.weltanor.linlitravel.recycler.http.callback.FileDownloadCallback;
import cn.weltanor.linlitravel.recycler.http.request.DownloadTask;

public class VideoPlayerWithCacheActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView playButton;
    private CircularProgressBar progressBar;
    private ImageView downloadButton;
    private CircleVideoView videoView;
    /**
     * Set only when a download starts, so it stays null when the cached copy was already complete;
     * onDestroy checks for that.
     */
    private DownloadTask2 downloadTask;
    // 获得已下载的字节大小
    public static long downloadedLength = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // Both volume cases are empty, so every key, volume keys included, reaches the default
        // dispatch.
        switch (e.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:

                break;
            default:
                break;
        }
        return super.dispatchKeyEvent(e); // 注意这里需要返回super方法，而不是true
    }


    @Override
    public void onClick(View v) {
        // Only the root view is registered with this listener, so a tap on the background closes
        // the player.
        switch ((v.getId())) {
            case R.id.root:
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_item_video_player);
        videoView = (CircleVideoView) findViewById(R.id.videoView);
        downloadButton = (ImageView) findViewById(R.id.iv_download);
        String id = getIntent().getStringExtra("id");
        final String videoUrl = getIntent().getStringExtra("videoUrl");
        int width = getIntent().getIntExtra("width", 0);
        int height = getIntent().getIntExtra("height", 0);
        // Expected total byte count of the video, compared against the cached file length below;
        // it defaults to 0 when the extra is absent.
        long size = getIntent().getLongExtra("size", 0);

        String videoImageUrl = getIntent().getStringExtra("videoImageUrl");

        // An empty URL closes the screen, and the return stops the rest of the setup from running.
        if (FileSizeFormatter.isEmpty(videoUrl)) {
            finish();
            return;
        }
        // For a URL containing "http" the save button starts hidden; the playback paths below show
        // it again.
        if (videoUrl.contains("http")) {
            downloadButton.setVisibility(View.GONE);
        } else {
            downloadButton.setVisibility(View.VISIBLE);
        }

        int screenWidth = getScreenWidth(this);

        int maxWidth;
        int maxHeight;
        maxHeight = CameraConstants.y;
        maxWidth = CameraConstants.x;

        if (!TextUtils.isEmpty(videoImageUrl)) {
            videoView.setVideoImgUrl(videoImageUrl, width, height);
        }
        findViewById(R.id.root).setOnClickListener(this);

        progressBar = videoView.getVideoProgress();
        playButton = videoView.getVideoButton();
        playButton.setVisibility(View.GONE);
        progressBar.setVisibility((View.VISIBLE));
        // Cache name comes from the id extra, e.g. id "42" gives "42.mp4"; a missing id
        // concatenates as "null.mp4".
        final String fileName = id + ".mp4";
        File localFile = new File(MediaUtils.getCacheDirPath(this), fileName);

        // File.length returns 0 for a file that does not exist, so a first visit resumes from byte
        // 0.
        downloadedLength = localFile.length();
        // Example: size 5000000 with 2000000 bytes cached takes the download branch; 5000000
        // cached plays the local file directly.
        if (downloadedLength >= size) {
            videoView.setVideoUrl(localFile.getAbsolutePath());
            videoView.playVideo();
            downloadButton.setVisibility(View.VISIBLE);

        } else {

            downloadVideo(videoUrl, size, fileName);
        }


        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the cached file under the same name into the videos directory, then asks
                // MediaStore and the media scanner to index the copy.
                File oldfile = new File(MediaUtils.getCacheDirPath(VideoPlayerWithCacheActivity.this), fileName);
                File newfile = new File(YouYibilingApplication.videosDir, fileName);
                FileUtil.fileChannelCopy(oldfile, newfile);
                insertImageToMediaStore(newfile.getAbsolutePath());

                Toast.makeText(VideoPlayerWithCacheActivity.this, "已经下载到" + (newfile.getAbsolutePath()), Toast.LENGTH_SHORT).show();

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadTask != null) {
            // Cancels the in-flight request so the download stops when the activity goes away.
            downloadTask.getRequest().cancel();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 插入视频到MediaStore
     */
    private Uri insertImageToMediaStore(String path) {
        // 保存视频到相册
        ContentValues values = new ContentValues(2);
        // The capacity of 2 matches the two columns put here: MIME type and file path.
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.VideoColumns.DATA, path);
        Uri insertUri = getContentResolver().insert(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // 请求系统扫描存储卡，不然在系统相册可能不会显示到
        Intent intent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + path));
        sendBroadcast(intent);
        return insertUri;
    }


    /**
     * 下载视频
     */
    private void downloadVideo(String videoUrl, final long videoSize, final String videoName) {

        // The task from AppConfigurator is tagged with this activity and cast to DownloadTask2,
        // which the field type and onDestroy's cancel depend on.
        DownloadTask task = AppConfigurator.get(videoUrl);
        task.tag(this);
        downloadTask = (DownloadTask2) task;
        // Captures the resume offset so progress is computed from the length cached when the
        // request started.
        final long cachedLength = downloadedLength;
        // Example: cached 2000000 of 5000000 sends "bytes=2000000-5000000", asking only for the
        // missing tail.
        downloadTask.header("RANGE", "bytes=" + downloadedLength + "-" + videoSize);
        downloadTask.execute(new FileDownloadCallback(MediaUtils.getCacheDirPath(this), videoName, true) {
            @Override
            public void onPrepare(DownloadTask task) {
            }

            @Override
            public void onSuccess(File file, Call call, Response response) {
                downloadButton.setVisibility(View.VISIBLE);
                videoView.setVideoUrl(file.getAbsolutePath());
                videoView.playVideo();
            }

            @Override
            public void downloadProgress(long total, long current, float progress, long speed) {
                // Adds the resume offset to the callback's total and scales by the full size, e.g.
                // (1000000 + 2000000) * 100 / 5000000 = 60. videoSize is positive here because
                // this method runs only when the cached length, never negative, is below it; long
                // arithmetic keeps bytes * 100 from overflowing.
                long value = (total + cachedLength) * 100 / videoSize;
                progressBar.setProgress((int) value);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Errors go only to the base callback; the progress bar stays where it was.
                super.onError(call, response, e);
            }
        });
    }

    /**
     * 获取屏幕宽度
     */
    public int getScreenWidth(Activity activity) {
        // Returns the default display's width in pixels from its DisplayMetrics.
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 屏幕宽度（像素）
        return width;
    }


}
