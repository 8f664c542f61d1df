/*
 * Runs the screen where the user composes a post from text, emoji, up to ITEM_MAX picked photos
 * and an optional address. The static drr list of picked image paths is shared by the grid
 * adapter, the gallery pick callback, the send handler and buildPost. The grid shows one cell per
 * path plus a trailing add cell. On start, loadLastPost asks the service for the user's last post,
 * and showPostDialog previews it; its buttons set selectedLineId, which the next send passes to
 * buildPost. Sending URL-encodes the text, builds the Post and adds it through
 * YouYibilingDBManager, hands it to YouYibilingHelper on a worker thread, swaps drr for a new list
 * and finishes. The location comes from LocationService statics, from GeoLocation events or from
 * the AddressListActivity result.
 */
package cn.weltanor.linlitravel.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.adapter.PhotoGridAdapter;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.db.YouYibilingDBManager;
import cn.weltanor.linlitravel.model.AnimatedFlag;
import cn.weltanor.linlitravel.model.GeoLocation;
import cn.weltanor.linlitravel.modules.fabu.util.PhotoSelection;
import cn.weltanor.linlitravel.utils.DensityUtil2;
import cn.weltanor.linlitravel.utils.GalleryImageLoader;
import cn.weltanor.linlitravel.utils.ScreenUtils2;
import cn.weltanor.linlitravel.utils.TimeFormatter;
import cn.weltanor.linlitravel.widget.MyEmojisMenu;
import cn.weltanor.linlitravel.widget.MyGridView;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.PostDetailResult;
import com.easemob.easeui.bean.entity.Post;
import com.easemob.easeui.bean.entity.PostPicture;
import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.utils.ScreenUtils;
import com.easemob.easeui.utils.gallerypick.config.GalleryConfig;
import com.easemob.easeui.utils.gallerypick.config.GalleryPick;
import com.easemob.easeui.utils.gallerypick.inter.IHandlerCallBack;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.easemob.easeui.widget.emojicon.EaseEmojiconMenuBase;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Every view that initView and initAddressAndGrid look up by id has to exist in the layout named
 * here, or the findViewById casts return null.
 */
@ScreenConfig(contentViewId = R.layout.activity_fabu)
public class PublicActivity extends BaseActivity {
    /**
     * One cell per path in drr plus the add cell, filled by PhotoAdapter.
     */
    private GridView noScrollgridview;

    /**
     * Created in initAddressAndGrid; each change to drr must be followed by notifyDataSetChanged
     * on it so the grid redraws.
     */
    private PhotoAdapter adapter;
    private EditText content;
    private RelativeLayout ll_address;
    private TextView tv_address;
    private TextView tv_back;
    /**
     * This list is static, so it outlives the activity. It is emptied on confirmed exit, replaced
     * by a new list once a post is sent, and refilled on each gallery pick. The adapter and the
     * send check both read it.
     */
    public static ArrayList<String> drr = new ArrayList<>();
    /**
     * Caps the gallery selection and hides the add cell once it is full: with 18 paths getCount is
     * 19, and position 18 equals both drr.size() and ITEM_MAX, so that cell is set to GONE.
     */
    private int ITEM_MAX = 18;
    /**
     * Latitude. It is seeded from LocationService in initView, replaced by valid GeoLocation
     * events, and copied into the post as CurrXpos.
     */
    private double xPos;
    /**
     * Longitude, kept the same way as xPos and copied into the post as CurrYpos.
     */
    private double yPos;
    public static Bitmap bimap ;
     /**
      * Set from tv_address only when the switch is on at send time; otherwise it keeps its last
      * value, which starts empty.
      */
     String address = "";

    /**
     * These three views are filled by ButterKnife.bind in initView through
     * PublicActivity_ViewBinding and cleared again by its unbind.
     */
    @BindView(R.id.iv_position)
    ImageView iv_position;
    @BindView(R.id.sw_open)
    SwitchCompat sw_open;
    @BindView(R.id.my_emoji)
    MyEmojisMenu my_emoji;

    /**
     * 退出发布,提示框
     */
    private void tipdialog() {
        // Trimming makes whitespace-only text count as empty, so such a draft exits without the
        // prompt.
        String trim = content.getText().toString().trim();
        // The prompt appears only when there is something to lose, meaning picked photos or
        // non-blank text.
        if ((drr != null && drr.size() > 0)|| !TextUtils.isEmpty(trim)) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("确定退出发布么");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // drr is static, so it is cleared here; otherwise the discarded photos would
                    // reappear the next time this screen opens.
                    if (drr != null) {
                        drr.clear();
                    }
                    dialog.dismiss();
                    finish();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            finish();
        }
    }

    @Override
    protected void initView() {
        // Must run before the first use of sw_open, my_emoji or iv_position below, since those
        // fields are null until bound.
        ButterKnife.bind(this);
        ScreenUtils.initScreen(this);
        bimap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);
        PhotoSelection.activities.add(this);
        // LocationService latitude goes to xPos and its longitude to yPos, matching CurrXpos and
        // CurrYpos in buildPost.
        xPos = LocationService.latitude;
        yPos = LocationService.longitude;
        TextView send = (TextView) findViewById(R.id.tv_send);


        // Assigns content, tv_address and adapter, so it has to come before the listeners below
        // that use them.
        initAddressAndGrid();
        my_emoji.addEmojiconMenu(null);


        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String msg = content.getText().toString().trim();
                // The limit applies to the trimmed text before encoding, so 2001 characters are
                // rejected even if the encoded form would differ in length.
                if (msg.length() > 2000) {
                    new EaseAlertDialog(PublicActivity.this, "你输入的内容过长，不能超过2000字符").show();
                    return;
                }
                // A post needs at least one of non-empty text or a photo; only when both are
                // missing is it refused.
                if (msg.equals("") && drr.size() == 0) {
                    Toast.makeText(PublicActivity.this, R.string.activity_fabu_not_empty, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PublicActivity.this, "正在发布...", Toast.LENGTH_SHORT).show();

                    String usrMsg = null;
                    try {
                        // showPostDialog reverses this with URLDecoder. If the charset were
                        // refused, usrMsg would stay null and be sent that way.
                        usrMsg = URLEncoder.encode(msg, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The address is read at tap time, so a later GeoLocation event or address
                    // pick no longer affects this post.
                    if (sw_open.isChecked())
                        address = tv_address.getText().toString();
                    // Final copies are taken so the worker thread sees the values from the moment
                    // of the tap.
                    final String finalUsrMsg = usrMsg;
                    final String finalAddress = address;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // buildPost runs on the worker thread and reads drr, sw_open, xPos,
                            // yPos and selectedLineId as they are at that point.
                            Post post = buildPost(selectedLineId, finalUsrMsg, finalAddress, new Date());
                              YouYibilingHelper.getInstance().publishPost(PublicActivity.this, post);
                            // The post keeps the list it was built with; the grid and the next
                            // PublicActivity get a new, empty one.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    drr = new ArrayList<>();
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            // finish is called from the worker thread right after the drr reset is
                            // queued to the UI thread.
                            finish();
                        }
                    }).start();
                }
            }
        });


        // The guard prevents a second register call; registration is what delivers AnimatedFlag
        // and GeoLocation events to the onEventMainThread methods.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);



        // INVISIBLE rather than GONE keeps the address row's space, so the layout does not shift
        // when the switch is toggled.
        sw_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {
                if (selected) {
                    tv_address.setVisibility(View.VISIBLE);
                    iv_position.setVisibility(View.VISIBLE);
                } else {
                    tv_address.setVisibility(View.INVISIBLE);
                    iv_position.setVisibility(View.INVISIBLE);
                }
            }
        });

        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PublicActivity.this, AddressListActivity.class);
                // Request code 1 is the one onActivityResult checks before it takes the returned
                // address.
                startActivityForResult(intent, 1);
            }
        });
        //设置表情监听
        my_emoji.getEmojiconMenu().setEmojiconMenuListener(new EaseEmojiconMenuBase.EaseEmojiconMenuListener() {

            @Override
            public void onExpressionClicked(EaseEmojicon emojicon) {
                // Emoji with no text are ignored. Others are appended at the end of the text,
                // converted to smiley spans.
                if (emojicon.getEmojiText() != null) {
                    content.append(EaseSmileUtils.getSmiledText(PublicActivity.this, emojicon.getEmojiText()));
                }
            }

            @Override
            public void onDeleteImageClicked() {
                if (!TextUtils.isEmpty(content.getText())) {
                    // As an ACTION_DOWN, the EditText handles this like a backspace at the cursor.
                    // It is sent only when there is text to delete.
                    KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
                    content.dispatchKeyEvent(event);
                }
            }
        });
        content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the text field hides the emoji panel; returning false lets the EditText
                // still handle the touch for the cursor and keyboard.
                my_emoji.setEmojiconMenuShown(false);
                return false;
            }
        });

        //如果在48小时内有发布一条主题的记录，则弹窗
        loadLastPost(new EMValueCallBack<Post>() {
            @Override
            public void onSuccess(Post lastBbs) {
                showPostDialog(PublicActivity.this,lastBbs);

            }

            @Override
            public void onError(int error, String errorMsg) {

            }
        });
    }

    public void initAddressAndGrid() {
        ll_address = (RelativeLayout) findViewById(R.id.ll_address);
        tv_back = (TextView) findViewById(R.id.tv_back);
        TextView plateName = (TextView) findViewById(R.id.title);
        content = (EditText) findViewById(R.id.et_content);
        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        tv_address = (TextView) findViewById(R.id.tv_address);
        //如果位置信息保存在内存中，则直接展示地址，否则启动定位服务获取最新位置
        if (!TextUtils.isEmpty(LocationService.city) && !TextUtils.isEmpty(LocationService.district)) {
            ll_address.setVisibility(View.VISIBLE);
            tv_address.setText(LocationService.city + "·" + LocationService.district);
        } else {
            // Until a location arrives, only the hint shows; the text can later come from a
            // GeoLocation event or from the address list.
            startService(new Intent(this, LocationService.class));
            tv_address.setHint("选择位置");
        }


        // A transparent selector removes the press highlight on grid cells.
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new PhotoAdapter(this);
        adapter.refreshData();
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Index drr.size() is the trailing add cell, so it opens the picker; any lower
                // index is a picked photo, opened in GalleryActivity.
                if (position == drr.size()) {
                    openGallery();
                } else {
                    Intent intent = new Intent(PublicActivity.this, GalleryActivity.class);
                    intent.putExtra("position", "1");
                    // The tapped index in drr.
                    intent.putExtra("ID", position);
                    intent.putExtra("isShow", false);
                    startActivity(intent);
                }
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    tipdialog();
            }
        });
    }


    IHandlerCallBack pickCallback;

    /**
     * Builds a new callback on each openGallery call, so the config always holds the callback that
     * updates this activity's adapter.
     */
    private void createPickCallback() {
        pickCallback = new IHandlerCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<String> photoList) {
                // The returned list replaces drr instead of being appended, so the grid shows
                // exactly the returned paths.
                drr.clear();
                for (String file : photoList) {
                    drr.add(file);
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        };
    }

    protected void openGallery() {
        // Has to run before the builder so that iHandlerCallBack gets a non-null callback.
        createPickCallback();
        GalleryConfig config = new GalleryConfig.Builder()
                .imageLoader(new GalleryImageLoader())    // ImageLoader 加载框架
                .iHandlerCallBack(pickCallback)             // 监听接口
                .pathList(drr)                // 记录已选的图片
                .multiSelect(true, ITEM_MAX)                // 配置是否多选的同时 配置多选数量
                .maxSize(ITEM_MAX)                          // 配置多选时 的多选数量
                .isShowCamera(true)                         // 显示相机按钮
                .build();

        // Results come back through pickCallback.onSuccess, which refills drr.
        GalleryPick.getInstance().setGalleryConfig(config).open(this);

    }

    /**
     * A non-static inner class, so it reads the outer static drr and ITEM_MAX directly on every
     * call.
     */
    @SuppressLint("HandlerLeak")
    public class PhotoAdapter extends BaseAdapter {
        private LayoutInflater inflater; // 视图容器
        private Context context;

        public PhotoAdapter(Context context) {
            this.context = context;

            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // One extra cell for the add button, so an empty drr still gives one cell.
            return (drr.size() + 1);

        }

        @Override
        public Object getItem(int arg0) {

            // No item objects are used; the click listener works from the position alone.
            return null;
        }

        @Override
        public long getItemId(int arg0) {

            return 0;
        }

        public void refreshData() {

        }


        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // A new cell is inflated only when no recycled view is offered; otherwise its
            // ViewHolder comes from the tag.
            if (view == null) {
                view = inflater.inflate(R.layout.item_published_gridview,
                        parent, false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) view.findViewById(R.id.item_grida_image);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // 复用的视图可能之前被隐藏
            holder.imageView.setVisibility(View.VISIBLE);

            // The last position is the add cell and shows the add-picture icon instead of a path.
            if (position == drr.size()) {
                Glide.with(context)
                        .load(R.drawable.icon_addpic_unfocused)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.ic_fail)
                        .dontAnimate()
                        .into(holder.imageView);
                // Hidden only when drr already holds ITEM_MAX paths, so no further picks can be
                // started from the grid.
                if (position == ITEM_MAX) {
                    holder.imageView.setVisibility(View.GONE);
                }
            } else {
                // Loads the local path stored at this index; the error drawable shows if it fails.
                Glide.with(context)
                        .load(drr.get(position))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.ic_fail)
                        .dontAnimate()
                        .into(holder.imageView);
            }
            return view;
        }

        public class ViewHolder {
            public ImageView imageView;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the address-list request with RESULT_OK is handled. An empty returned address keeps
        // the current text.
        if (resultCode == RESULT_OK && requestCode == 1) {
            String address = data.getStringExtra("address");
            if (!TextUtils.isEmpty(address)) {
                tv_address.setText(address);
            }
        }
    }

    /**
     * Delivered on the main thread by EventBus; the grid redraws only when the flag reports
     * isAnimated.
     */
    public void onEventMainThread(AnimatedFlag animatedFlag) {
        if (animatedFlag.isAnimated()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to tipdialog, which decides whether to finish; super.onKeyDown is not called
        // for any key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            tipdialog();
        }
        return false;
    }

    @Override
    protected void onRestart() {
        adapter.refreshData();
        super.onRestart();

    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops the last-post query from calling back into a destroyed activity.
        if (lastPostSubscription != null) {
            lastPostSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Invalid locations are ignored; a null coordinate keeps the previous xPos or yPos, and an
     * empty label keeps the current address text.
     */
    public void onEventMainThread(GeoLocation geoLocation) {
        if (geoLocation.isValid()) {
            String addr = geoLocation.getLabel();

            if (null != geoLocation.getLatitude()) {
                xPos = geoLocation.getLatitude();
            }
            if (null != geoLocation.getLongitude()) {
                yPos = geoLocation.getLongitude();
            }
            if (!TextUtils.isEmpty(addr)) {
                tv_address.setText(addr);
            }
        }

    }

    /**
     * Holds the id returned by the last addPost call in buildPost.
     */
    private Integer postId=null;
    /** 封装一个main bbs */
    private Post buildPost(String selectedLineId, String usrMsg, String address, Date createTime) {
        Post post = new Post();
        // The line id is set only after the positive button in showPostDialog chose the previous
        // post.
        if (!TextUtils.isEmpty(selectedLineId)) {
            post.setBbsLineId(selectedLineId);
        }
        post.setPhotosLocalList(drr);

        post.setCreateTime(createTime);
        post.setUsrMsg(usrMsg);
        // A new post starts with empty praise and comment lists.
        post.setPraiseBbsList(new ArrayList<>());
        post.setCommentsBbsList(new ArrayList<>());
        post.setUsrName(PreferenceManager.getInstance().getUserNickName());

        // The address is attached only when the switch is on, matching how the send handler filled
        // it.
        if (sw_open.isChecked()) {
            post.setCurrAddr(address);
        }

        post.setUsrId(PreferenceManager.getInstance().getCurrentuserUsrid());
        // Type 0 is used for posts from this screen; showPostDialog gives video layout only to
        // OnRoadFragment.BBS_TYPE_VIDEO.
        post.setBbsType(0);

        post.setCurrXpos(xPos);
        post.setCurrYpos(yPos);
        // The Integer returned by addPost becomes the post's string id through concatenation.
        postId= YouYibilingDBManager.getInstance().addPost(post);
        post.setId(postId+"");

        return post;
    }


    /**
     * Set by showPostDialog's buttons (the post id, or null) and read when sending.
     */
    private String selectedLineId =null;
    private Subscription lastPostSubscription;
    /**
     * The query runs on the io scheduler and reports on the main thread. A result whose isSuccess
     * is false calls neither callback method, and none is called once the activity is destroyed.
     */
    private void loadLastPost(final EMValueCallBack<Post> callback){
        String usrId = PreferenceManager.getInstance().getCurrentuserUsrid();
        lastPostSubscription = YouYibilingFactory.getYYBLSingeleton().findLastBbsUnder48(usrId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PostDetailResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                         // Every failure is reported with code 0 and the throwable's message; the
                         // callback in initView ignores errors.
                         callback.onError(0, e.getMessage());
                    }

                    @Override
                    public void onNext(PostDetailResult postDetailResult) {
                        if (postDetailResult.isSuccess()){
                            callback.onSuccess(postDetailResult.getObj());
                        }
                    }
                });

    }

    /**
     * Builds and shows a dialog that previews the given post with its time, video cover, text,
     * address and a photo grid sized by photo count.
     */
    public void showPostDialog(final Context context, final Post post){
        AlertDialog serialdDialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_serial,null);
          Button negativeButton =(Button) view.findViewById(R.id.negativeButton);
         Button positiveButton = (Button)view.findViewById(R.id.positiveButton);

        ImageView videoView = (ImageView) view.findViewById(R.id.videoView);
        RelativeLayout rl_video = (RelativeLayout) view.findViewById(R.id.rl_video);
        MyGridView grid_image = (MyGridView) view.findViewById(R.id.myGrid);
          TextView tv_text = (TextView) view.findViewById(R.id.tv_post_content);
          TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
        LinearLayout ll_address = (LinearLayout) view.findViewById(R.id.ll_address);

        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        // A null create time hides the time row.
        if (post.getCreateTime() != null) {
            tv_time.setText(TimeFormatter.formatRelativeTimeShort(post.getCreateTime()));
        } else {
            tv_time.setVisibility(View.GONE);
        }


        // The video block needs all three: a non-null type, the video type, and media info.
        if (post.getBbsType() != null && post.getBbsType().intValue()== OnRoadFragment.BBS_TYPE_VIDEO &&post.getMediaInfo() != null) {
            rl_video.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams videoParm = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            // Cover width is two fifths of the screen width less 80dp; for example, a 1080px
            // screen at density 3 gives (1080−240)×2/5 = 336.
            int videoSize=(ScreenUtils2.getScreenSize(context).x-ScreenUtils2.dpToPx(context,80.0F))*2/5;
            // The cover keeps the image's aspect ratio. The float cast comes before the division,
            // so 1280/720×336 gives 597 instead of integer division giving 1×336.
            int videoHeight= (int) ((float)post.getMediaInfo().getFrontImgheight().intValue()/post.getMediaInfo().getFrontImgwidth().intValue()*videoSize);
            videoParm.width = videoSize;
            videoParm.height = videoHeight;
            videoView.setLayoutParams(videoParm);
             Glide.with(this)
                    .load("http://app.example:8090//src/"+post.getMediaInfo().getFrontImgurl())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.color.grey)
                    .error(R.color.grey)
                    .into (videoView);
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player gets the media URL and the same cover URL used for the thumbnail.
                    Intent intent = new Intent(PublicActivity.this, ItemVideoPlayerActivity.class);
                    intent.putExtra("videoUrl", "http://app.example:8090/" + post.getMediaInfo().getMediaUrl());
                    intent.putExtra("videoImageUrl", "http://app.example:8090//src/" + post.getMediaInfo().getFrontImgurl());
                    startActivity(intent);
                }
            });
        }else {
            rl_video.setVisibility(View.GONE);
        }

        List<PostPicture> imgList = post.getPhotosBbsList();
        try {
            if (TextUtils.isEmpty(post.getUsrMsg())) {
                tv_text.setVisibility(View.GONE);
            } else {
                tv_text.setVisibility(View.VISIBLE);
                // Reverses the URLEncoder step done when the text was sent.
                String content = URLDecoder.decode(post.getUsrMsg().trim(), "UTF-8");
                try {
                    tv_text.setText(EaseSmileUtils.getSmiledText(PublicActivity.this, content.trim()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(post.getCurrAddr())) {
            ll_address.setVisibility(View.GONE);
        } else {
            ll_address.setVisibility(View.VISIBLE);
            // Shows the text after the last "省": "广东省深圳市" becomes "深圳市", and an address without it
            // is shown whole.
            String[] addessSplit = post.getCurrAddr().split("省");
            tv_address.setText(addessSplit[addessSplit.length - 1]);
        }


        // images only gives the photo count for the sizing below; the adapter is given imgList
        // itself.
        final List<String> images = new ArrayList<>();
        for (int i=0,j=imgList.size(); i<j;i++){
            images.add(imgList.get(i).getPhoUrl());
        }
        PhotoGridAdapter gridAdapter = new PhotoGridAdapter(context,imgList);
        grid_image.setAdapter(gridAdapter);




        // For example, a 1080px screen less 100dp (300px at density 3) gives 780; gridWidth is
        // 260, and 5 photos make 2 rows, so gridHeight is 520.
        int screenWidth = ScreenUtils2.getScreenSize(context).x-ScreenUtils2.dpToPx(context,100.0F);
        int gridWidth  = screenWidth/3;
        // Rounds the row count up: 4 photos give 1+1 = 2 rows, 6 give exactly 2.
        int row = images.size()/3+(images.size()%3!=0?1:0);
        int gridHeight = gridWidth  * row;
        final LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) grid_image.getLayoutParams();
        //如果只有一张图，且宽高已知，则根据图片的动态宽高显示
        if(images.size()==1){
            grid_image.setNumColumns(1);
            param.topMargin= DensityUtil2.dpToPx(context,7);

            // With known dimensions, calcImageSize sets the size; otherwise it is a square whose
            // side, for one photo, is gridHeight = gridWidth.
            if (imgList.get(0).getWidth()!=null && imgList.get(0).getHeight()!=null){
                int[] size = OnRoadFragment.calcImageSize(this, imgList.get(0).getWidth().intValue(), imgList.get(0).getHeight().intValue());
                param.width=size[0];
                param.height=size[1];
            }else{
                param.width = gridHeight;
                param.height = gridHeight;}

            grid_image.setLayoutParams(param);
        }else
           //如果是四张图，则用2*2布局
        if(images.size()==4){
            // Four photos use 2 columns in a square two thirds of the width, so each cell keeps
            // the nine-grid cell size.
            grid_image.setNumColumns(2);
            param.topMargin=DensityUtil2.dpToPx(context,7);
            param.width = screenWidth*2/3;
            param.height = param.width;
            grid_image.setLayoutParams(param);
        }else{
          //默认按9宫格布局
            grid_image.setNumColumns(3);
            param.topMargin=DensityUtil2.dpToPx(context,7);
            param.width = screenWidth;
            param.height = gridHeight;
            grid_image.setLayoutParams(param);
        }



        serialdDialog.setView(view);
        positiveButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                serialdDialog.dismiss();
                // The positive button chooses this post, so the next send files the new post under
                // its id through setBbsLineId.
                selectedLineId = post.getId();

            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                serialdDialog.dismiss();
                // The negative button clears the choice, so the new post gets no line id.
                selectedLineId = null;

            }
        });
        serialdDialog.show();
        // Touching outside no longer closes the dialog; if it is cancelled with back,
        // selectedLineId keeps its previous value.
        serialdDialog.setCanceledOnTouchOutside(false);
    }
}
