/*
 * Plays one video in a CircleVideoView from the URL in the launch intent, and closes at once if
 * that URL is empty. The screen stays awake, an optional cover image is set with the width and
 * height from the intent, and a tap on the root view closes the player. The total size comes from
 * the intent, while the downloaded amount comes from the static downloadSize field.
 */
package cn.weltanor.linlitravel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.modules.smallvideo.camera.CameraConstants;
import cn.weltanor.linlitravel.modules.smallvideo.camera.util.FileSizeFormatter;

import com.easemob.easeui.widget.video.CircleVideoView;

public class ItemVideoPlayerActivity extends AppCompatActivity implements View.OnClickListener {
  private CircleVideoView videoView;
  /**
   * Static, so one value is shared by every instance; onCreate passes it to the video view as the
   * downloaded amount.
   */
  public static long downloadSize;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps the screen awake for as long as this window is shown.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    String videoUrl = getIntent().getStringExtra("videoUrl");
    int imgWitdh = getIntent().getIntExtra("width", 0);
    int imgHeight = getIntent().getIntExtra("height", 0);
    long size = getIntent().getLongExtra("size", 0);
    long download = getIntent().getLongExtra("downloadSize", 0);
    String videoImageUrl = getIntent().getStringExtra("videoImageUrl");
    // When isEmpty reports the URL as empty, there is nothing to play, so the screen finishes
    // before a layout is set.
    boolean exist = FileSizeFormatter.isEmpty(videoUrl);
    if (exist){
      finish();
      return;
    }
    setContentView(R.layout.activity_item_video_player);
    int width = getScreenWidth(this);
    int newWidth = CameraConstants.y;
    int newHeight = CameraConstants.x;
    videoView = (CircleVideoView) findViewById(R.id.videoView);
    videoView.setVideoUrl(videoUrl);
    videoView.setVideoSize(size);
    videoView.setVideoDownloadSize(downloadSize);
    // The cover is set only when its URL is present; its width and height are 0 if the intent
    // lacks them.
    if (!TextUtils.isEmpty(videoImageUrl)){
      videoView.setVideoImgUrl(videoImageUrl,imgWitdh,imgHeight);
    }
    videoView.playVideo();
    findViewById(R.id.root).setOnClickListener(this);
  }

  /**
   * Reads the width in pixels from the default display's metrics.
   */
  public int getScreenWidth(Activity context) {
    DisplayMetrics metrics = new DisplayMetrics();
    context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    return metrics.widthPixels;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }


  @Override
  public void onResume() {
    super.onResume();

  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    if (event.getKeyCode() == KeyEvent.KEYCODE_DEL)
      return super.dispatchKeyEvent(event);
    return super.dispatchKeyEvent(event);
  }

  /**
   * Only the root view uses this listener, so any tap on it closes the player.
   */
  @Override public void onClick(View view) {
    if (view.getId() ==R.id.root)
      finish();
  }

}
