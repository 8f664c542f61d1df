/*
 * Shows the signed-in user's collected messages as a paged, pull-to-refresh list, and lets the
 * user open, delete, forward or resend them. loadCollectList fetches one page on an IO thread and
 * reports back on the main thread. loadData, onRefresh and onLoadMore all go through it and share
 * the page counter and the adapter field. A long press must come before onActivityResult: it
 * stores the item and its position, then starts a menu screen with request code 1. When the screen
 * is opened with isChat set, a tap asks for confirmation and sends the item to thirdId as a chat
 * message, closing the screen once sending succeeds.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingApplication;
import cn.weltanor.linlitravel.adapter.BaseRecyclerAdapter;
import cn.weltanor.linlitravel.adapter.CollectMessageAdapter;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.utils.DialogUtil2;
import cn.weltanor.linlitravel.utils.MediaUtils;
import cn.weltanor.linlitravel.utils.MessageSender;

import com.easemob.EMCallBack;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.EaseConstant;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.CollectListResult;
import com.easemob.easeui.domain.CollectMessageInfo;
import com.easemob.easeui.domain.DeleteCollectResult;
import com.easemob.easeui.ui.EaseBaiduMapActivity;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.easemob.easeui.widget.EaseTitleBar;
import com.easemob.util.PathUtil;
import com.maning.mndialoglibrary.MProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyCollectListActivity extends BaseActivity implements BaseRecyclerAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;

    @BindView(R.id.news_cycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tv_news)
    TextView tv_news;


    /**
     * Created only on loadData's success path when the first page has rows. It stays null until
     * then, and onRefresh and loadData's error path test for that.
     */
    private CollectMessageAdapter adapter;
    /**
     * Zero-based page counter. onRefresh resets it to 0, and onLoadMore raises it before each
     * request and lowers it again when that request fails.
     */
    private int page = 0;
    /**
     * Rows requested per page. It is also handed to the adapter's load-more configuration on every
     * load and refresh.
     */
    private int pageSize = 10;

    /**
     * Per-user download folder under the application root, built in onCreate from the current user
     * id. Attachments fetched by sendCollectItem are written here.
     */
    private String cacheDir = null;
    /**
     * Target path of the current image or voice download. It is set just before downloadFile and
     * read again inside that download's success callback.
     */
    private String filePath;
    /**
     * Item chosen by the last long press. onActivityResult deletes or forwards this item.
     */
    private CollectMessageInfo selectedInfo = null;
    /**
     * Adapter position of that item; -1 until a long press has happened.
     */
    private int selectedPosition = -1;

    /**
     * Chat type passed to MessageSender for every send. It is read from the launching intent,
     * where -1 means absent and is replaced by EaseConstant.CHATTYPE_SINGLE.
     */
    private int chatType = -1;
    /**
     * Recipient of sent items. It is only read from the intent when isChat is true.
     */
    private String thirdId;
    /**
     * When true, a tap sends the item instead of opening it, and a long press does nothing.
     */
    private boolean isChat;


    /**
     * Handles the menu started by a long press with request code 1. Result 1 deletes selectedInfo
     * on the server and removes it from the list. Result 2 opens the forward screen with the item
     * as the serializable "message" extra. Any other request or result code does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1:
                if (resultCode == 1) {
                    deleteCollect(selectedInfo.getId(), new EMValueCallBack<DeleteCollectResult>() {
                        @Override
                        public void onSuccess(DeleteCollectResult deleteCollect) {

                            // Runs only after the server reports success. It uses the position
                            // recorded at long-press time, which matches the deleted row as long
                            // as the adapter's rows have not changed since.
                            adapter.removeItem(selectedPosition);
                        }

                        // A failed delete leaves the list as it was and shows nothing.
                        @Override
                        public void onError(int i, String s) {

                        }
                    });
                } else if (resultCode == 2) {
                    Intent forwardIntent = new Intent(this, ForwardCollectMessageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("message", selectedInfo);
                    forwardIntent.putExtras(bundle);
                    startActivity(forwardIntent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_collect_list);
        // Binding must follow setContentView so that the four annotated views can be found in the
        // inflated layout.
        ButterKnife.bind(this);
        chatType = getIntent().getIntExtra("chatType", -1);
        if (chatType == -1) {
            chatType = EaseConstant.CHATTYPE_SINGLE;
        }

        swipeLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The request's callback is delivered on a later main-thread pass, so adapter is still
        // null when the next line runs. loadData's success callback builds and attaches the real
        // adapter.
        loadData();
        mRecyclerView.setAdapter(adapter);

        titleBar.getRightLayout().setEnabled(false);
        // Assigned in onCreate, before any item can be tapped, so every download path in
        // sendCollectItem sees a complete folder.
        cacheDir = YouYibilingApplication.rootDir + "/cache/collect/" + PreferenceManager.getInstance().getCurrentuserUsrid();

        // Read after loadData has started, which works because the click handlers check isChat
        // only when an item is clicked.
        isChat = getIntent().getBooleanExtra("isChat", false);
        if (isChat) {
            thirdId = getIntent().getStringExtra("thirdId");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Reloads the first page. If no adapter exists yet, because the first load was empty or
        // did not succeed, loadData builds one instead.
        loadCollectList(0, pageSize, new EMValueCallBack<List<CollectMessageInfo>>() {
            @Override
            public void onSuccess(List<CollectMessageInfo> collectMessageInfoList) {
                // In this branch the freshly fetched rows are not used: loadData requests page 0
                // again and builds the adapter itself.
                if (adapter == null) {
                    loadData();
                } else {
                    // Replacing the rows also switches load-more back on, undoing the
                    // setLoadMoreEnabled(false) applied when an earlier page came back empty.
                    adapter.setData(collectMessageInfoList);
                    adapter.setLoadMoreConfig(pageSize, true);
                }
                // Reset after a successful reload so that the next onLoadMore asks for page 1.
                page = 0;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                swipeLayout.setRefreshing(false);
            }

            // On failure the page counter and the current rows are kept unchanged.
            @Override
            public void onError(int i, String s) {
                swipeLayout.setRefreshing(false);
                Toast.makeText(MyCollectListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the refresh spinner, fetches page 0 and, if it has rows, builds a new adapter from
     * them.
     */
    private void loadData() {
        // The spinner is switched on through post, which defers setRefreshing to a later
        // main-thread pass. The check skips this when a pull gesture already shows the spinner.
        if (!swipeLayout.isRefreshing()) {
            swipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(true);
                }
            });
        }

        loadCollectList(0, pageSize, new EMValueCallBack<List<CollectMessageInfo>>() {
            @Override
            public void onSuccess(List<CollectMessageInfo> collectMessageInfoList) {
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeLayout.setRefreshing(false);
                        }
                    });
                }

                // An empty first page only shows the tv_news placeholder. Any existing adapter and
                // its rows stay attached.
                if (collectMessageInfoList.size() == 0) {
                    tv_news.setVisibility(View.VISIBLE);
                } else {
                    tv_news.setVisibility(View.GONE);
                    // A new adapter is built on each successful loadData, and all click handlers
                    // are attached to it here.
                    adapter = new CollectMessageAdapter(collectMessageInfoList, MyCollectListActivity.this);
                    adapter.enableItemAnimation();

                    mRecyclerView.setAdapter(adapter);
                    // From here on, the adapter calls this activity's onLoadMore when it needs the
                    // next page.
                    adapter.setOnLoadMoreListener(MyCollectListActivity.this);
                    adapter.setLoadMoreConfig(pageSize, true);

                    adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Looks the row up in the adapter's current data, which also holds
                            // rows appended by onLoadMore.
                            CollectMessageInfo item = adapter.getData().get(position);
                            if (isChat) {
                                sendCollectItem(item);
                            } else {
                                // Collect type 4 items carry coordinates and an address, and open
                                // in the map activity with navigation on. An item with latitude 0
                                // or an empty address is ignored.
                                if (item.getCollceType() == 4) {
                                    Intent intent = new Intent(MyCollectListActivity.this, EaseBaiduMapActivity.class);
                                    if (item.getLatitude() == 0 || TextUtils.isEmpty(item.getAddr())) {
                                        return;
                                    }

                                    intent.putExtra("latitude", item.getLatitude());
                                    intent.putExtra("longitude", item.getLongitude());
                                    intent.putExtra("address", item.getAddr());
                                    intent.putExtra("isNavigate", true);
                                    startActivity(intent);
                                } else if (item.getCollceType() == 13) {//视频
                                    Intent intent = new Intent(MyCollectListActivity.this, ItemVideoPlayerActivity.class);
                                    intent.putExtra("videoUrl", "http://www.server.example:8090/" + item.getVidUrl());
                                    intent.putExtra("videoImageUrl", "http://www.server.example:8090//src/" + item.getPhoUrl());
                                    startActivity(intent);
                                } else {
                                    Bundle bundle = new Bundle();
                                    Intent intent = new Intent(MyCollectListActivity.this, CollectDetailActivity.class);
                                    bundle.putSerializable("message", item);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                        }
                    });

                    adapter.setOnItemLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(View view, int position) {
                            // In chat mode the long press is ignored, so the delete and forward
                            // menu is never shown there.
                            if (!isChat) {
                                CollectMessageInfo item = adapter.getData().get(position);
                                selectedInfo = item;
                                selectedPosition = position;
                                // Request code 1 routes the menu's answer to the matching case in
                                // onActivityResult. The item's type goes along as "collectType".
                                startActivityForResult(new Intent(MyCollectListActivity.this, CollectMenuActivity.class).putExtra("collectType", item.getCollceType()), 1);
                            }
                            return false;
                        }
                    });
                }
            }

            @Override
            public void onError(int i, String s) {
                swipeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(false);
                    }
                });
                // The placeholder is shown on error only if no list has ever loaded. An existing
                // list stays visible.
                if (adapter == null) {
                    tv_news.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Posting defers the request to a later main-thread pass instead of running it inside the
     * adapter's call.
     */
    @Override
    public void onLoadMore() {
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                //加载更多
                page++;
                loadCollectList(page, pageSize, new EMValueCallBack<List<CollectMessageInfo>>() {
                    @Override
                    public void onSuccess(List<CollectMessageInfo> collectMessageInfoList) {

                        // A non-empty page is appended. An empty one ends paging: load-more is
                        // switched off and the not_loading layout becomes the footer.
                        if (collectMessageInfoList.size() != 0) {
                            adapter.addData(collectMessageInfoList, true);
                        } else {
                            adapter.setLoadMoreEnabled(false);
                            // The footer is inflated with the RecyclerView's parent for layout
                            // parameters but not attached, because the adapter places it.
                            View empty = getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                            adapter.setFooterView(empty);
                        }

                    }

                    @Override
                    public void onError(int i, String s) {
                        // Undoes the increment so that a later attempt asks for the same page. For
                        // example, page goes from 1 to 2 before the request and back to 1 on
                        // failure.
                        page--;
                        Toast.makeText(MyCollectListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Fetches one page for the current user from the API singleton, subscribing on the IO
     * scheduler and delivering on the main thread, so callbacks may touch views. A thrown error
     * reaches callback.onError with code 0 and the exception message. A result whose isSuccess is
     * false calls neither callback. start is 0 from loadData and onRefresh, and the page counter
     * from onLoadMore.
     */
    private void loadCollectList(int start, int pageSize, final EMValueCallBack<List<CollectMessageInfo>> callback) {
        String userId = PreferenceManager.getInstance().getCurrentuserUsrid();
        YouYibilingFactory.getYYBLSingeleton().getCollectMessageList(userId, start, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CollectListResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(0, e.getMessage());
                    }

                    @Override
                    public void onNext(CollectListResult collectListResult) {
                        if (collectListResult.isSuccess()) {
                            callback.onSuccess(collectListResult.getRows());
                        }
                    }
                });
    }

    /**
     * Asks for confirmation, then turns the item into a chat message for thirdId according to its
     * collect type and sends it with chatType. Types 1, 2 and 3 first download the attachment by
     * file id into cacheDir under a progress dialog. That dialog is dismissed when the download
     * fails or the send completes. Types not listed in the switch do nothing after confirmation.
     */
    private void sendCollectItem(final CollectMessageInfo collectInfo) {

        final EaseAlertDialog alertDialog = new EaseAlertDialog(this, null, "是否发送", null, new EaseAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {

                if (confirmed) {
                    switch (collectInfo.getCollceType()) {
                        case 0:
                            try {
                                // The stored text is URL-decoded as UTF-8 before it becomes the
                                // message body; for example "a%20b" is sent as "a b". The screen
                                // closes only after a successful send.
                                MessageSender.sendMessageWithCallback(EMMessage.createTxtSendMessage(URLDecoder.decode(collectInfo.getMsgText(), "UTF-8"), thirdId), chatType, new EMCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        finish();
                                    }

                                    @Override
                                    public void onError(int code, String error) {
                                    }

                                    @Override
                                    public void onProgress(int progress, String status) {
                                    }
                                });
                            } catch (UnsupportedEncodingException e) {
                                // UTF-8 is a charset every Java platform supports, so this branch
                                // is not expected to run; if it did, nothing would be sent.
                                e.printStackTrace();
                            }

                            break;
                        case 1: {
                            // The cached image is named after the file id; for example, id 42
                            // gives cacheDir/42.jpg.
                            filePath = cacheDir + File.separator + collectInfo.getFileId() + ".jpg";
                            final MProgressDialog loadingDialog = DialogUtil2.createDialog(MyCollectListActivity.this, null);

                            // The success callback reads the filePath field again, so the field
                            // must still hold this path when the download ends.
                            YouYibilingHelper.getInstance().downloadFile(MyCollectListActivity.this, "http://www.server.example:8080/app/collce/msgFile/" + collectInfo.getFileId(), filePath, new EMCallBack() {

                                @Override
                                public void onSuccess() {

                                    File file = new File(filePath);
                                    // Nothing is sent when no file exists at the path after the
                                    // download reports success.
                                    if (filePath != null && file.exists()) {
                                        String fileOld = filePath;
                                        EMMessage message = EMMessage.createImageSendMessage(fileOld, false, thirdId);

                                        MessageSender.sendMessageWithCallback(message, chatType, new EMCallBack() {
                                            @Override
                                            public void onSuccess() {
                                                loadingDialog.dismiss();
                                                MyCollectListActivity.this.finish();
                                            }

                                            @Override
                                            public void onError(int code, String error) {
                                                loadingDialog.dismiss();
                                            }

                                            @Override
                                            public void onProgress(int progress, String status) {
                                            }
                                        });

                                    }
                                }

                                @Override
                                public void onError(int code, String msg) {
                                    loadingDialog.dismiss();
                                }

                                @Override
                                public void onProgress(int i, String s) {
                                }
                            });

                            break;
                        }
                        case 2: {
                            // Voice attachments use the same id-based naming with an .mp3
                            // extension.
                            filePath = cacheDir + File.separator + collectInfo.getFileId() + ".mp3";
                            final MProgressDialog loadingDialog = DialogUtil2.createDialog(MyCollectListActivity.this, null);
                            YouYibilingHelper.getInstance().downloadFile(MyCollectListActivity.this, "http://www.server.example:8080/app/collce/msgFile/" + collectInfo.getFileId(), filePath, new EMCallBack() {

                                @Override
                                public void onSuccess() {

                                    File file = new File(filePath);
                                    if (filePath != null && file.exists()) {
                                        // A MediaPlayer is prepared only to read the clip length
                                        // and is released right after. If setDataSource or prepare
                                        // throws an IOException, the duration stays 0.
                                        MediaPlayer player = new MediaPlayer();
                                        int duration = 0;
                                        try {
                                            player.setDataSource(filePath);
                                            player.prepare();
                                            duration = player.getDuration();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        player.release();
                                        // getDuration gives milliseconds; integer division sends
                                        // whole seconds, so 4500 ms becomes 4.
                                        EMMessage message = EMMessage.createVoiceSendMessage(filePath, duration / 1000, thirdId);
                                        MessageSender.sendMessageWithCallback(message, chatType, new EMCallBack() {
                                            @Override
                                            public void onSuccess() {
                                                loadingDialog.dismiss();
                                                MyCollectListActivity.this.finish();
                                            }

                                            @Override
                                            public void onError(int code, String error) {
                                                loadingDialog.dismiss();
                                            }

                                            @Override
                                            public void onProgress(int progress, String status) {
                                            }
                                        });

                                    }
                                }


                                @Override
                                public void onError(int code, String msg) {
                                    loadingDialog.dismiss();
                                }

                                @Override
                                public void onProgress(int i, String s) {
                                }
                            });
                            break;
                        }
                        case 3: {

                            // Type 3 is video. This local shadows the field, so the download
                            // callback below uses this path.
                            String filePath = cacheDir + File.separator + collectInfo.getFileId() + ".mp4";
                            final MProgressDialog loadingDialog = DialogUtil2.createDialog(MyCollectListActivity.this, null);
                            YouYibilingHelper.getInstance().downloadFile(MyCollectListActivity.this, "http://www.server.example:8080/app/collce/msgFile/" + collectInfo.getFileId(), filePath, new EMCallBack() {

                                @Override
                                public void onSuccess() {

                                    File file = new File(filePath);
                                    if (filePath != null && file.exists()) {

                                        // The thumbnail is written to a timestamp-named file in
                                        // the SDK's image folder. try-with-resources closes the
                                        // stream, and a failure while creating or compressing the
                                        // thumbnail is only logged, so the video is still sent.
                                        File fileTh = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                                        try (FileOutputStream fos = new FileOutputStream(fileTh)) {
                                            // MICRO_KIND requests the smallest thumbnail kind,
                                            // which is then written as JPEG at quality 50.
                                            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MICRO_KIND);
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        String videoPath = file.getAbsolutePath();

                                        MediaPlayer mediaPlayer = new MediaPlayer();
                                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                        try {
                                            mediaPlayer.setDataSource(videoPath);
                                            mediaPlayer.prepare();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        int duration = mediaPlayer.getDuration();
                                        mediaPlayer.release();

                                        // Length is again converted from milliseconds to whole
                                        // seconds before the video message is built with the
                                        // thumbnail path.
                                        EMMessage message = EMMessage.createVideoSendMessage(videoPath, fileTh.getAbsolutePath(), duration / 1000, thirdId);
                                        MessageSender.sendMessageWithCallback(message, chatType, new EMCallBack() {
                                            @Override
                                            public void onSuccess() {
                                                loadingDialog.dismiss();
                                                MyCollectListActivity.this.finish();
                                            }

                                            @Override
                                            public void onError(int code, String error) {
                                                loadingDialog.dismiss();
                                                System.out.print(error);
                                            }

                                            @Override
                                            public void onProgress(int progress, String status) {
                                                System.out.print(status);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onError(int code, String msg) {
                                    loadingDialog.dismiss();
                                }

                                @Override
                                public void onProgress(int i, String s) {

                                }
                            });
                            break;
                        }
                        case 4:
                            // Location items are sent straight from their stored latitude,
                            // longitude and address, with no download and no dialog.
                            MessageSender.sendMessageWithCallback(EMMessage.createLocationSendMessage(collectInfo.getLatitude(), collectInfo.getLongitude(), collectInfo.getAddr(), thirdId), chatType, new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    MyCollectListActivity.this.finish();
                                }

                                @Override
                                public void onError(int code, String error) {
                                }

                                @Override
                                public void onProgress(int progress, String status) {
                                }
                            });
                            break;
                        case 11: {//图片消息
                            // Type 11 images are named by the current time in milliseconds rather
                            // than the file id, so every send gets a new path.
                            final String filePath = cacheDir + File.separator + (new Date()).getTime() + ".jpg";
                            final MProgressDialog loadingDialog = DialogUtil2.createDialog(MyCollectListActivity.this, null);

                            // The path string handed to onSuccess, not the local filePath, becomes
                            // the image message's file.
                            MediaUtils.downloadVideo(MyCollectListActivity.this, collectInfo, filePath, new EMValueCallBack<String>() {
                                @Override
                                public void onSuccess(String file) {
                                    EMMessage message = EMMessage.createImageSendMessage(file, false, thirdId);
                                    MessageSender.sendMessageWithCallback(message, chatType, new EMCallBack() {
                                        @Override
                                        public void onSuccess() {
                                            loadingDialog.dismiss();
                                            MyCollectListActivity.this.finish();
                                        }

                                        @Override
                                        public void onError(int code, String error) {
                                            loadingDialog.dismiss();
                                        }

                                        @Override
                                        public void onProgress(int progress, String status) {
                                        }
                                    });
                                }

                                @Override
                                public void onError(int i, String s) {

                                }
                            });
                            break;
                        }
                        case 13: {//视频消息
                            // Type 13 is sent as the text "[视频]" carrying the cover path, video
                            // path and length as em_psm_video_* attributes, plus the
                            // em_is_psm_video flag, so nothing is downloaded.
                            EMMessage message = EMMessage.createTxtSendMessage("[视频]", thirdId);
                            try {
                                message.setAttribute("em_psm_video_thumb", collectInfo.getPhoUrl());
                                message.setAttribute("em_psm_video_url", collectInfo.getVidUrl());
                                message.setAttribute("em_psm_video_size", collectInfo.getVideoLen());
                                message.setAttribute("em_is_psm_video", true);

                                // Sent without a callback, and the screen finishes at once instead
                                // of waiting for the send to complete.
                                MessageSender.sendMessage(message, chatType);
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }
            }
        }, true);
        alertDialog.show();
    }

    /**
     * Asks the server to delete one collected message for the current user, with the same
     * threading as loadCollectList. onSuccess fires only when the result reports success, and a
     * thrown error reaches onError with code 0.
     */
    private void deleteCollect(String collectMessageId, final EMValueCallBack<DeleteCollectResult> callback) {
        String userId = PreferenceManager.getInstance().getCurrentuserUsrid();

        YouYibilingFactory.getYYBLSingeleton().deleteCollectMessage(userId, collectMessageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeleteCollectResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(0, e.getMessage());
                    }

                    @Override
                    public void onNext(DeleteCollectResult result) {
                        if (result.isSuccess()) {
                            callback.onSuccess(result);
                        }
                    }
                });
    }
}
