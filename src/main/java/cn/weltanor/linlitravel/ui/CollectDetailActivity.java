/*
 * Shows one saved favorite passed in through the "message" intent extra, laying out the header,
 * title, date and body according to the item's type. Audio and video items are first downloaded to
 * a per-user folder and then played. A long press on the body opens CollectMenuActivity2 for a
 * result with request code 1. onActivityResult then deletes the item, forwards it, or opens a
 * full-screen editor whose save button sends the new text to the server. The destroyed flag,
 * mediaPlayer and localFilePath are shared between the lifecycle callbacks and the download
 * callbacks, which may finish after the screen has closed.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingApplication;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.widget.MySeekBar;

import com.easemob.EMCallBack;
import com.easemob.EMValueCallBack;
import com.easemob.easeui.Constant;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.ChangeCollceTextResult;
import com.easemob.easeui.domain.CollectMessageInfo;
import com.easemob.easeui.domain.DeleteCollectResult;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseTitleBar;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectDetailActivity extends BaseActivity {
    /**
     * Set only for voice and video items, to <rootDir>/collect/<userId>/<fileId> with an .mp3 or
     * .mp4 ending. onDestroy and the download callbacks delete the file at this path.
     */
    private String localFilePath = "";//本地文件路径

    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;

    /**
     * Used only as the anchor view: the edit popup is shown as a drop-down below it.
     */
    @BindView(R.id.popupwindow)
    View popupwindow;

    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.iv_content)
    ImageView iv_content;
    @BindView(R.id.iv_play)
    ImageView iv_play;
    @BindView(R.id.videoView)
    VideoView videoView;
    @BindView(R.id.rl_1)
    RelativeLayout rl_1;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.seekbar)
    MySeekBar seekbar;

    /**
     * Decoded body text with emoji spans. It is kept so the edit popup can prefill its EditText
     * with the same styled text that tv_content shows.
     */
    private Spannable contentText;
    /**
     * Created in bindCollectInfo for every item but given a data source only for voice items. It
     * is released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Volatile because the download callbacks read it and hand their work to the UI thread with
     * runOnUiThread. The write in onDestroy must be visible to them so they skip playback once the
     * screen is gone.
     */
    private volatile boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_detail);
        ButterKnife.bind(this);
        // The right title-bar action stays disabled; the menu is reached by long-pressing the body
        // instead.
        titleBar.getRightLayout().setEnabled(false);

        // The item must arrive as the Serializable extra "message". bindCollectInfo reads its
        // fields directly, so a missing extra fails here.
        collectInfo = (CollectMessageInfo) getIntent().getSerializableExtra("message");
        bindCollectInfo(collectInfo);
    }

    /**
     * Kept after binding because onActivityResult and the long-press listener need the item's id,
     * detail id and type.
     */
    private CollectMessageInfo collectInfo = null;

    /**
     * 菜单点击回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the long-press menu. Result codes 1, 2 and 3 mean delete, forward and
        // edit; any other result code does nothing.
        if (requestCode == 1) {
            switch (resultCode) {
                case 1: //删除收藏
                    // On success this shows a toast, finishes this screen and reopens
                    // MyCollectListActivity with CLEAR_TOP, so an existing list instance in the
                    // task is brought forward with the activities above it closed. onError is
                    // empty, so a failed delete leaves the screen as it is.
                    deleteCollect(collectInfo.getId(), new EMValueCallBack<DeleteCollectResult>() {
                        @Override
                        public void onSuccess(DeleteCollectResult value) {//删除成功
                            Toast.makeText(CollectDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            CollectDetailActivity.this.finish();
                            Intent intent = new Intent(CollectDetailActivity.this, MyCollectListActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                        @Override
                        public void onError(int error, String errorMsg) {
                        }
                    });

                    break;
                case 2://转发收藏
                    // Forwarding passes the same Serializable item, under the same "message" key,
                    // to ForwardCollectMessageActivity.
                    Intent intent = new Intent(CollectDetailActivity.this, ForwardCollectMessageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("message", collectInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case 3://编辑
                    // Editing inflates collectmenu_edit_item into a full-screen, focusable popup
                    // prefilled with contentText, so the spans shown on screen are carried into
                    // the editor.
                    final View collectMenu = getLayoutInflater().
                            inflate(R.layout.collectmenu_edit_item, null);
                    final EaseTitleBar popupwindow_titlebar = collectMenu.
                            findViewById(R.id.popupwindow_title_bar);
                    final EditText edit_content = collectMenu.
                            findViewById(R.id.edit_content);
                    edit_content.setText(contentText);
                    final PopupWindow popupWindow = new PopupWindow(collectMenu,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            true);
                    popupWindow.setTouchable(true);
                    popupWindow.setOutsideTouchable(true);
                    // A non-null background drawable, even one wrapping a null bitmap, is required
                    // on older platform versions for outside touches and the back key to dismiss a
                    // PopupWindow.
                    popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                    popupWindow.showAsDropDown(popupwindow);//以popupwindow控件为锚点展示

                    popupwindow_titlebar.setLeftLayoutClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupWindow.dismiss();
                        }
                    });

                    popupwindow_titlebar.setRightLayoutClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Saving trims the text and writes it to tv_content right away, before
                            // the server replies, so the screen shows the new text even if the
                            // change later fails. The request sends the item id and detail id,
                            // runs on the io scheduler and delivers its result on the main thread,
                            // so the toasts and startActivity run on the UI thread.
                            String newContent = edit_content.getText().toString().trim();
                            tv_content.setText(newContent);
                            YouYibilingFactory.getYyblLoginSingleTon().
                                    ChangeCollceText(collectInfo.getId(), collectInfo.getDetailId(), newContent).
                                    observeOn(AndroidSchedulers.mainThread()).
                                    subscribeOn(Schedulers.io()).
                                    subscribe(new Observer<ChangeCollceTextResult>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Toast.makeText(CollectDetailActivity.this, "修改失败", Toast.LENGTH_SHORT).show();

                                        }

                                        @Override
                                        public void onNext(ChangeCollceTextResult changeCollceTextResult) {
                                            // A false isSuccess and an onError both show the same
                                            // failure toast. Only a successful change reopens the
                                            // list with CLEAR_TOP.
                                            if (changeCollceTextResult.isSuccess()) {
                                                Toast.makeText(CollectDetailActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                                Intent listIntent = new Intent(CollectDetailActivity.this, MyCollectListActivity.class);
                                                listIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(listIntent);
                                            } else {
                                                Toast.makeText(CollectDetailActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                            // The popup closes as soon as the request is subscribed, without
                            // waiting for its result.
                            popupWindow.dismiss();
                        }
                    });

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Set first, so any download callback that arrives later deletes its file or skips
        // playback instead of touching released views and the player.
        destroyed = true;
        // The player is stopped only if it is playing, then released. MediaPlayer.release is valid
        // in any state, so this also covers the unprepared player kept for non-voice items.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
        }

        // Removes the downloaded audio or video file once the screen closes, so it does not stay
        // in the per-user collect folder.
        File file = new File(localFilePath);
        if (localFilePath != null && file.exists()) {
            file.delete();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pauses audio while the screen is not in the foreground.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        super.onPause();
    }

    /**
     * 删除一条收藏内容
     */
    private void deleteCollect(String collectMessageId, final EMValueCallBack<DeleteCollectResult> callBack) {
        // Sends the current user id and the item id, runs the request on the io scheduler and
        // delivers results on the main thread. callBack.onError receives code 0 and the
        // throwable's message. A response whose isSuccess is false reaches neither callback.
        String userId = PreferenceManager.getInstance().getCurrentuserUsrid();
        YouYibilingFactory.getYYBLSingeleton().
                deleteCollectMessage(userId, collectMessageId).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<DeleteCollectResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(0, e.getMessage());
                    }

                    @Override
                    public void onNext(DeleteCollectResult deleteCollectResult) {
                        if (deleteCollectResult.isSuccess()) {
                            callBack.onSuccess(deleteCollectResult);
                        }
                    }
                });
    }

    /**
     * 将控件显示或隐藏
     *
     * @param viewState : 1:图片 2:音频 3:视频 11:图片 其他:文本
     */
    private void showMediaViews(int viewState) {
        // Java matches cases by value, not by position, so default applies only to types without a
        // case of their own below. Text items are shown through that branch.
        switch (viewState) {
            default://文本
                tv_content.setVisibility(View.VISIBLE);
                iv_content.setVisibility(View.GONE);
                iv_play.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                seekbar.setVisibility(View.GONE);
                break;
            case Constant.COLLECT_TYPE_IMAGE://图片
                tv_content.setVisibility(View.GONE);
                iv_content.setVisibility(View.VISIBLE);
                iv_play.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                seekbar.setVisibility(View.GONE);
                break;
            case Constant.COLLECT_TYPE_VOICE://音频
                tv_content.setVisibility(View.GONE);
                iv_content.setVisibility(View.GONE);
                iv_play.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                seekbar.setVisibility(View.VISIBLE);
                break;
            // For video, both iv_content and the video view are shown; the video itself is set up
            // by the download callback in bindCollectInfo.
            case Constant.COLLECT_TYPE_VIDEO://视频
                tv_content.setVisibility(View.GONE);
                iv_content.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);
                seekbar.setVisibility(View.GONE);
                break;
            // Laid out the same as a plain image. bindCollectInfo loads it from the photo path
            // instead of a file id.
            case Constant.COLLECT_TYPE_IMAGETWO:
                tv_content.setVisibility(View.GONE);
                iv_content.setVisibility(View.VISIBLE);
                iv_play.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                seekbar.setVisibility(View.GONE);
                break;


        }
    }

    /**
     * 绑定收藏实体的内容
     */
    private void bindCollectInfo(final CollectMessageInfo info) {
        try {
            // Per-user folder under the application root directory. The voice and video downloads
            // are written there.
            final String path = YouYibilingApplication.rootDir + "/collect/"
                    + PreferenceManager.getInstance().getCurrentuserUsrid();

            // A new player is created for every item, whatever its type; only voice items use it,
            // and onDestroy releases it.
            mediaPlayer = new MediaPlayer();

            String content = "";
            switch (info.getCollceType()) {
                case Constant.COLLECT_TYPE_TXT://文本
                    showMediaViews(info.getCollceType());
                    // Text is stored URL-encoded and is decoded as UTF-8; for example "a%20b+c"
                    // becomes "a b c". UTF-8 is always supported on the Java platform, so the
                    // catch at the end of the method is not expected to run for this call.
                    content = URLDecoder.decode(info.getMsgText(), "UTF-8");
                    break;
                case Constant.COLLECT_TYPE_IMAGE://图片
                    showMediaViews(info.getCollceType());
                    // The image is fetched by file id. RESULT caches the transformed image on
                    // disk, and fitCenter scales it to fit inside iv_content.
                    DrawableTypeRequest imageRequest = Glide.with(this)
                            .load("http://www.collectserver.example:8080/app/collce/msgFile/" + info.getFileId());
                    imageRequest.diskCacheStrategy(DiskCacheStrategy.RESULT);
                    imageRequest.fitCenter();
                    imageRequest.into(iv_content);
                    break;
                case Constant.COLLECT_TYPE_VOICE://音频
                    showMediaViews(info.getCollceType());
                    // The mp3 is downloaded to localFilePath. On success, a destroyed screen
                    // deletes the file; otherwise playback starts on the UI thread.
                    localFilePath = path + File.separator + info.getFileId() + ".mp3";
                    YouYibilingHelper.getInstance().downloadFile(CollectDetailActivity.this, "http://www.collectserver.example:8080/app/collce/msgFile/" + info.getFileId(),
                            localFilePath, new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    File file = new File(localFilePath);
                                    // Checked before the hop to the UI thread and again inside the
                                    // runnable, because onDestroy can run in between. In that
                                    // later case onDestroy has already removed the file, so the
                                    // runnable only returns.
                                    if (destroyed) {
                                        file.delete();
                                        return;
                                    }
                                    if (localFilePath != null && file.exists()) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (destroyed) {
                                                    return;
                                                }
                                                try {
                                                    // prepare runs synchronously on the UI thread. The
                                                    // duration is in milliseconds and becomes the
                                                    // seekbar maximum, so progress is in milliseconds
                                                    // too; a 12,500 ms clip gives a max of 12500.
                                                    mediaPlayer.setDataSource(localFilePath);
                                                    mediaPlayer.prepare();
                                                    mediaPlayer.start();
                                                    int max = mediaPlayer.getDuration();
                                                    seekbar.setMax(max);
                                                    // The Timer polls every 10 ms from time 0 on its own
                                                    // thread and copies the player position into the
                                                    // seekbar. It cancels itself the first time the
                                                    // player is not playing, for example at the end of
                                                    // the clip or after onPause.
                                                    final Timer timer = new Timer();
                                                    timer.schedule(new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            int current = mediaPlayer.getCurrentPosition();
                                                            if (!mediaPlayer.isPlaying()) {
                                                                timer.cancel();
                                                            } else {
                                                                seekbar.setProgress(current);
                                                            }
                                                        }
                                                    }, 0, 10);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onError(int i, String s) {

                                }

                                @Override
                                public void onProgress(int i, String s) {

                                }
                            });
                    break;
                case Constant.COLLECT_TYPE_VIDEO://视频
                    showMediaViews(info.getCollceType());
                    // The mp4 is downloaded the same way as audio. On success it plays in the
                    // VideoView with a MediaController for the playback controls; a failed
                    // download shows a toast on the UI thread.
                    localFilePath = path + File.separator + info.getFileId() + ".mp4";
                    YouYibilingHelper.getInstance().downloadFile(CollectDetailActivity.this, "http://www.collectserver.example:8080/app/collce/msgFile/" + info.getFileId(),
                            localFilePath, new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    File file = new File(localFilePath);
                                    if (destroyed) {
                                        file.delete();
                                        return;
                                    }
                                    if (localFilePath != null && file.exists()) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                MediaController controller =
                                                        new MediaController(CollectDetailActivity.this);
                                                videoView.setMediaController(controller);
                                                videoView.setVideoPath(localFilePath);
                                                videoView.start();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onError(int i, String s) {
                                    String msg = "msg:" + s;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(CollectDetailActivity.this, "视频下载失败", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                                @Override
                                public void onProgress(int i, String s) {
                                    String msgProgress = "video progress:" + i;
                                }
                            });
                    break;
                // Location items bind nothing media-specific and never call showMediaViews, so the
                // views keep their layout visibility.
                case Constant.COLLECT_TYPE_LOCATION://不处理
                    break;
                case Constant.COLLECT_TYPE_IMAGETWO:
                    showMediaViews(info.getCollceType());
                    // Loaded by the item's photo path, with the same disk caching and fitCenter
                    // scaling as the image case.
                    DrawableTypeRequest photoRequest = Glide.with(this).load("http://www.collectserver.example:8090//middle/" + info.getPhoUrl());
                    photoRequest.diskCacheStrategy(DiskCacheStrategy.RESULT);
                    photoRequest.fitCenter();
                    photoRequest.into(iv_content);
            }

            //绑定其余的数据
            tv_title.setText(info.getMsgUsrName());
            // getSmiledText turns the emoji codes in the text into image spans. The result is
            // stored in contentText so the editor can reuse it.
            contentText = EaseSmileUtils.getSmiledText(CollectDetailActivity.this, content);
            tv_content.setText(contentText);
            // Only items that reach the default branch of showMediaViews make tv_content visible,
            // so in practice the menu opens from text items. The type goes along as the extra
            // collectType, and returning true consumes the long press.
            tv_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    startActivityForResult(
                            new Intent(CollectDetailActivity.this, CollectMenuActivity2.class).
                                    putExtra("collectType", CollectDetailActivity.this.collectInfo.getCollceType()),
                            1
                    );
                    return true;
                }
            });
            // The date is prefixed with 收藏于 ("saved on").
            tv_time.setText("收藏于" + formatCollectDate(info.getCollceTime()));
            DrawableTypeRequest headRequest = Glide.with(this)
                    .load("http://www.collectserver.example:8080/app/psnPhoto/showImg/middle/" + info.getMsgUsrId());
            // The avatar skips the disk cache, so each new load goes to the network unless Glide's
            // memory cache already holds it. default_avatar shows until the image arrives.
            headRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
            headRequest.fitCenter();
            headRequest.placeholder(R.drawable.default_avatar);
            headRequest.into(iv_head);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd in the default time zone. For example, 0 gives
     * 1970-01-01 in a UTC zone, and 86400000 gives 1970-01-02.
     */
    private String formatCollectDate(long millTime) {
        String collectTime = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
                Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millTime);
        collectTime = format.format(calendar.getTime());
        return collectTime;
    }
}
