/*
 * Composes and publishes a recorded short video. onCreate inflates the layout and binds views,
 * reads the recording's paths from the launching intent, then wires listeners and asks the server
 * for the user's last post within 48 hours. If that request succeeds, a dialog shows the post and
 * lets the user link the new video to it, which stores the post id in bbsLineId. On send,
 * buildPost assembles a Post from the caption, cover, video path, location and that id, saves it
 * locally, hands it to the publish helper and finishes. Cancel and back share one confirmation
 * dialog, and confirming deletes the recording's output directory.
 */
package cn.weltanor.linlitravel.modules.smallvideo;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.adapter.PhotoGridAdapter;
import cn.weltanor.linlitravel.db.YouYibilingDBManager;
import cn.weltanor.linlitravel.model.TimedFlag;
import cn.weltanor.linlitravel.modules.smallvideo.camera.CameraConstants;
import cn.weltanor.linlitravel.modules.smallvideo.camera.util.CameraFileCleaner;
import cn.weltanor.linlitravel.ui.AddressListActivity;
import cn.weltanor.linlitravel.ui.ItemVideoPlayerActivity;
import cn.weltanor.linlitravel.ui.LocationService;
import cn.weltanor.linlitravel.ui.OnRoadFluentLatestFragment;
import cn.weltanor.linlitravel.ui.OnRoadFragment;
import cn.weltanor.linlitravel.utils.DensityUtil2;
import cn.weltanor.linlitravel.utils.ScreenUtils2;
import cn.weltanor.linlitravel.utils.TimeFormatter;
import cn.weltanor.linlitravel.widget.MyGridView;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.PostDetailResult;
import com.easemob.easeui.bean.entity.BbsMediaInfo;
import com.easemob.easeui.bean.entity.Post;
import com.easemob.easeui.bean.entity.PostPicture;
import com.easemob.easeui.ui.ImageGridActivity;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.easeui.utils.ImageUtils;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.util.PathUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The CameraConstants.SizeChangeListener callback below has an empty body, so size changes have no
 * effect here.
 */
public class SendSmallVideoActivity extends AppCompatActivity implements View.OnClickListener ,CameraConstants.SizeChangeListener {
	private TextView cancelView;
	private TextView sendView;
	private EditText contentEdit;
	private String recordVideoPath;
	private ImageView screenshotView;
	private String outputDirectory;
	private String videoUri;
	private String screenshotPath;
	@BindView(R.id.ll_address)
	RelativeLayout ll_address;
	@BindView(R.id.tv_address)
	TextView tv_address;
	@BindView(R.id.iv_position)
	ImageView iv_position;
	@BindView(R.id.sw_open)
	SwitchCompat sw_open;
	@BindView(R.id.tv_local)
	TextView tv_local;
	private AlertDialog exitDialog;
	/**
	 * Null means the new video is not linked to an earlier post. The dialog's positive button sets
	 * it and the negative button clears it, and buildPost reads it.
	 */
	private String bbsLineId=null;//存储选择绑定的点
	/**
	 * Held so onDestroy can cancel the pending last-post request.
	 */
	private Subscription lastBbsSubscription;

	public SendSmallVideoActivity() {
		new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
	}

	@Override
	public void onVideoSizeChanged(int width, int height) {

	}

	/**
	 * 显示退出Dialog
	 */
	private void showExitDialog() {
		// The dialog is built on the first call and kept, so later cancel or back presses reuse
		// the same instance.
		if(exitDialog == null){
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle(R.string.hint);
			alertDialogBuilder.setMessage(R.string.record_camera_exit_dialog_message);
			// The negative button is the confirming action. It closes the screen and deletes the
			// directory from the "output_directory" extra, the same value that readIntentExtras
			// stores in outputDirectory.
			alertDialogBuilder.setNegativeButton(R.string.record_camera_cancel_dialog_yes, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
					CameraFileCleaner.deleteDirectory(getIntent().getStringExtra("output_directory"));
				}
			});
			alertDialogBuilder.setPositiveButton(R.string.record_camera_cancel_dialog_no, null);
			// Not cancelable, so back or an outside tap cannot dismiss it; the user must pick one
			// of the two buttons.
			alertDialogBuilder.setCancelable(false);
			exitDialog = alertDialogBuilder.show();
		}else{
			exitDialog.show();
		}
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		outputDirectory = intent.getStringExtra("output_directory");
		videoUri = intent.getStringExtra("video_uri");
		screenshotPath = intent.getStringExtra("video_screenshot");
		recordVideoPath = intent.getStringExtra("recordVideoPath");

		// decodeFile returns null when the path is missing or cannot be decoded, and the preview
		// is then left empty.
		Bitmap bitmap =BitmapFactory.decodeFile(screenshotPath);
		screenshotView.setImageBitmap(bitmap);
 		// The address row is made visible and filled as "city·street" only when both cached
 		// location parts are non-empty. Otherwise only the hint is set and the text stays empty.
 		if(TextUtils.isEmpty(LocationService.city)||TextUtils.isEmpty(LocationService.street)){
			tv_address.setHint("选择位置");

		}else{
			ll_address.setVisibility(View.VISIBLE);

			tv_address.setText(LocationService.city+"·"+LocationService.street);
		}
	}

	private void bindListeners() {
		cancelView.setOnClickListener(this);
		sendView.setOnClickListener(this);
		contentEdit.setOnClickListener(this);
		screenshotView.setOnClickListener(this);
		// INVISIBLE rather than GONE keeps the row's layout space. buildPost checks this same
		// switch to decide whether the address is sent.
		sw_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b){
					tv_address.setVisibility(View.VISIBLE);
					iv_position.setVisibility(View.VISIBLE);
				}else {
					tv_address.setVisibility(View.INVISIBLE);
					iv_position.setVisibility(View.INVISIBLE);
				}
			}
		});
		tv_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i=new Intent(SendSmallVideoActivity.this,AddressListActivity.class);
				// Request code 1 is handled in onActivityResult, which copies the chosen address
				// into tv_address.
				startActivityForResult(i,1);
			}
		});

		// Runs once during onCreate. Errors are ignored, and a successful result opens the
		// link-to-earlier-post dialog.
		fetchLastBbsUnder48(new EMValueCallBack<Post>() {
			@Override
			public void onSuccess(Post value) {
				showPostDialog(SendSmallVideoActivity.this,value);
			}

			@Override
			public void onError(int error, String errorMsg) {

			}
		});
	}



	private void initView() {
		// setContentView must come before ButterKnife.bind and the findViewById calls, or they
		// would find no views.
		setContentView(R.layout.smallvideo_text_edit_activity);
		ButterKnife.bind(this);
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		sendView = (TextView) findViewById(R.id.tv_send);
		contentEdit = (EditText) findViewById(R.id.et_send_content);
		screenshotView = (ImageView)findViewById(R.id.iv_video_screenshot);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before readIntentExtras, because that method writes into
		// screenshotView, tv_address and ll_address.
		initView();
		readIntentExtras();
		bindListeners();
	}



	/***
	 * 构造Post实体
	 */
	private Post buildPost(){
		Post result =new Post();
		result.setBbsType(OnRoadFluentLatestFragment.BBS_TYPE_VIDEO);
		// bbsLineId is set only when the user accepted the dialog, so an unlinked post carries no
		// line id.
		if (!TextUtils.isEmpty(bbsLineId)) {
			result.setBbsLineId(bbsLineId);
        }

		ImageUtils.ImageSize imageSize =ImageUtils.getImageSize(screenshotPath);
		BbsMediaInfo mediaInfo =new BbsMediaInfo();
		// Cover dimensions are stored only when the size could be read and the height is positive;
		// otherwise the width and height stay unset.
		if(imageSize!=null&&imageSize.getHeight()>0){
			mediaInfo.setFrontImgwidth(imageSize.getWidth());
			mediaInfo.setFrontImgheight(imageSize.getHeight());
		}

		mediaInfo.setFrontImgurl(screenshotPath);//视频封面
		mediaInfo.setMediaUrl(recordVideoPath);//视频地址

		// The caption is trimmed and URL-encoded as UTF-8, so "hi there" is sent as "hi+there".
		// showPostDialog decodes it with URLDecoder. An empty caption leaves usrMsg null.
		String txt = contentEdit.getText().toString().trim();
		String usrMsg=null;
		try {
			if(!TextUtils.isEmpty(txt)){
				usrMsg= URLEncoder.encode(txt,"UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		result.setUsrMsg(usrMsg);
		result.setMediaInfo(mediaInfo);

		result.setPraiseBbsList(new ArrayList<>());
		result.setCommentsBbsList( new ArrayList<>());

		String usrName = PreferenceManager.getInstance().getUserNickName();
		result.setUsrName(usrName);

		// Takes the displayed text, not the hint, so if no address was ever set this stores an
		// empty string.
		if (sw_open.isChecked()){
			result.setCurrAddr(tv_address.getText().toString());
		}

		String usrId =  PreferenceManager.getInstance().getCurrentuserUsrid();
		result.setUsrId(usrId);

		result.setBbsType(1);

		// Latitude is stored as the X position and longitude as the Y position.
		double  currXpos= LocationService.latitude;
		double currYpos= LocationService.longitude;

		result.setCurrXpos(currXpos);
		result.setCurrYpos(currYpos);

		result.setVideoTarget(videoUri);
		String cutCmd = getIntent().getStringExtra("cutCmd");
		if ( !TextUtils.isEmpty(cutCmd)) {
			result.setCutCmd(cutCmd);
		}
		result.setOutputDir(outputDirectory);

		// Each call inserts a row into the local database. The returned row id, converted to a
		// string, becomes the post's id.
		long id = YouYibilingDBManager.getInstance().addPost(result);

		result.setId(""+id);

		return result;
	}

	@Override
	protected void onDestroy() {
		if (lastBbsSubscription != null) {
			lastBbsSubscription.unsubscribe();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The cases match the request codes passed to startActivityForResult in tv_address's click
		// listener (1) and setTv_local (11).
		switch (requestCode) {
			case 1://选择地址
				if (resultCode == RESULT_OK) {
					String address = data.getStringExtra("address");
					// An empty result leaves the previously shown address in place.
					if (!TextUtils.isEmpty(address)) {
						tv_address.setText(address);
					}
				}
				break;
			case 11://选择照片;文件
				if (resultCode == RESULT_OK) {
					if (data != null) {
						data.getIntExtra("dur", 0);
						data.getStringExtra("path");
						new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
					}


				}
				break;

		}
	}


	@Override
	public void onBackPressed() {
		// Back goes through the same confirmation dialog instead of closing the screen at once.
		showExitDialog();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_cancel:
				showExitDialog();
				break;
			case R.id.tv_send:
				// The order matters: buildPost saves the post and assigns its id before it is
				// handed to publishVideoPost. The screen then closes, and a TimedFlag(true, null)
				// event is posted on the default EventBus.
				Post post = buildPost();
				YouYibilingHelper.getInstance().publishVideoPost(SendSmallVideoActivity.this,post);
				finish();
				de.greenrobot.event.EventBus.getDefault().post(new TimedFlag(true,null));
				break;
			case R.id.iv_video_screenshot:
				// Previews the local recording, using the local screenshot as its cover image.
				Intent intent = new Intent(SendSmallVideoActivity.this, ItemVideoPlayerActivity.class);
				intent.putExtra("videoUrl", recordVideoPath);
				intent.putExtra("videoImageUrl", screenshotPath);
				startActivity(intent);
				break;

		}
	}//选择视频


	/**
	 * Invoked through the debounced listener that SendSmallVideoActivity_ViewBinding attaches to
	 * tv_local. Its result returns under request code 11.
	 */
	@OnClick(R.id.tv_local)
	public void setTv_local() {
		startActivityForResult(new Intent(this, ImageGridActivity.class),
				11);

	}



    /**
     * 获取 在48 内最后一条帖子
     */
    private void fetchLastBbsUnder48( final EMValueCallBack<Post> callback) {

        // Uses the user id stored in preferences for the current session.
        String userId=PreferenceManager.getInstance().getCurrentuserUsrid();
        // The request runs on the io scheduler and results come back on the main thread, because
        // the callback shows a dialog. onDestroy unsubscribes, so no dialog follows a destroy.
        lastBbsSubscription = YouYibilingFactory.getYYBLSingeleton().findLastBbsUnder48(
              userId
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PostDetailResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                         // Every failure is reported with error code 0 and the throwable's
                         // message.
                         callback.onError(0,e.getMessage());
                    }

                    @Override
                    public void onNext(PostDetailResult result) {
                        // A result that is not successful triggers neither callback, so no dialog
                        // appears.
                        if(result.isSuccess()){
                            callback.onSuccess(result.getObj());
                        }
                    }
                });
    }

    /**
     * 判断48小时内是否发过帖子
     */
    public void showPostDialog(Context context , Post post) {

        // Uses the platform AlertDialog, not the appcompat one used for the exit dialog. The
        // custom view is set before show.
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_serial, null);
        Button negative =  (Button)view.findViewById(R.id.negativeButton);
        Button positive = (Button) view.findViewById(R.id.positiveButton);
        ImageView videoIv = (ImageView) view.findViewById(R.id.videoView);
        RelativeLayout videoRl= (RelativeLayout) view.findViewById(R.id.rl_video);
        MyGridView mGridView = (MyGridView) view.findViewById(R.id.myGrid);
        TextView content = (TextView) view.findViewById(R.id.tv_post_content);
        TextView address = (TextView) view.findViewById(R.id.tv_address);
        LinearLayout addresLl = (LinearLayout) view.findViewById(R.id.ll_address);
        TextView timeTv=(TextView)view.findViewById(R.id.tv_time);

        // Shows a short relative time when a creation time exists; otherwise the time row is
        // hidden.
        if(post.getCreateTime()!=null){
            timeTv.setText(TimeFormatter.formatRelativeTimeShort(post.getCreateTime()));
        }else{
            timeTv.setVisibility(View.GONE);
        }



        if (post.getBbsType() != null) {

            // The video cover is shown only for video-type posts that have media info; in every
            // other case the block is hidden.
            if (post.getBbsType() == OnRoadFragment.BBS_TYPE_VIDEO && post.getMediaInfo() != null) {
                videoRl.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)videoIv.getLayoutParams();
                // Cover width is two fifths of the screen width minus 80dp. Height keeps the
                // stored aspect ratio. Example: a 1080px screen at density 3 gives (1080 - 240) *
                // 2 / 5 = 336px, and a 720x1280 cover gives 1280 / 720 * 336 ≈ 597px.
                int width=(ScreenUtils2.getScreenSize(context).x-ScreenUtils2.dp2px(context,80f))*2/5;
                int height=(int)((float)post.getMediaInfo().getFrontImgheight()/(float)post.getMediaInfo().getFrontImgwidth()*(width));
                params.width=width;
                params.height=height;
                videoIv.setLayoutParams(params);

                // The stored cover path is appended to a fixed server prefix. The image is
                // center-cropped, fully disk-cached and shows grey while loading or on failure.
                DrawableTypeRequest request = Glide.with(SendSmallVideoActivity.this)
                        .load("http://media-server.example:8090//src/"+post.getMediaInfo().getFrontImgurl());
                request.centerCrop();
                request.diskCacheStrategy(DiskCacheStrategy.ALL);
                request.placeholder(R.color.grey);
                request.error(R.color.grey);
                request.into(videoIv);

                // Tapping the cover plays the remote video. Note that the video URL and cover URL
                // use different path prefixes.
                videoIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SendSmallVideoActivity.this, ItemVideoPlayerActivity.class);
                        intent.putExtra("videoUrl", "http://media-server.example:8090/" + post.getMediaInfo().getMediaUrl());
                        intent.putExtra("videoImageUrl", "http://media-server.example:8090//src/" + post.getMediaInfo().getFrontImgurl());
                        startActivity(intent);
                    }
                });



            }else{
                videoRl.setVisibility(View.GONE);
            }
        } else {
            videoRl.setVisibility(View.GONE);
        }
        final List<PostPicture> photosBbsList = post.getPhotosBbsList();
        try {
            // Reverses the URL encoding that buildPost applies. If smiley conversion throws, the
            // error is printed and the view shows no caption text.
            if(TextUtils.isEmpty(post.getUsrMsg())){
                content.setVisibility(View.GONE);
            }else{
                content.setVisibility(View.VISIBLE);
                String text = URLDecoder.decode(post.getUsrMsg().trim(), "UTF-8");
                try {
                    content.setText(EaseSmileUtils.getSmiledText(this, text.trim()));
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        if (TextUtils.isEmpty(post.getCurrAddr())){
            addresLl.setVisibility(View.GONE);
        }else {
            addresLl.setVisibility(View.VISIBLE);
            // Shows only the part after the last "省" in the address, so "广东省深圳市" displays "深圳市".
            // An address without that character is shown whole.
            String[] strings = post.getCurrAddr().split("省");
            address.setText(strings[strings.length - 1]);
        }

        // The URLs are gathered only so their count can size the grid; the adapter gets the
        // original picture list.
        ArrayList<String> imageList = new ArrayList<>();
        for(int i =0 ;i<photosBbsList.size();i++){
            imageList.add(photosBbsList.get(i).getPhoUrl());
        }
        PhotoGridAdapter adapter = new PhotoGridAdapter(context, photosBbsList);

        mGridView.setAdapter(adapter);

        int gridViewWidth = (ScreenUtils2.getScreenSize(context).x-ScreenUtils2.dp2px(context, 100f)) ;
        int size = imageList.size();
        // The grid spans the screen minus 100dp, and each row is one third of that, rounded up to
        // whole rows. Example: 1080px at density 3 gives 780px and 260px cells, so 5 pictures take
        // 2 rows, 520px.
        int  gridViewHeight =  (gridViewWidth /3)*(size%3==0?size/3:size/3+1);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mGridView.getLayoutParams();

        // One picture uses a single column. It is sized by calcImageSize when both dimensions are
        // known, or else as a square of gridViewHeight, which is one cell for a single picture.
        if (imageList.size() == 1) {
            mGridView.setNumColumns(1);
            layoutParams.topMargin = DensityUtil2.dpToPx(context,7);
            if(photosBbsList.get(0).getWidth()!=null&&photosBbsList.get(0).getHeight()!=null){
                int[] whList=OnRoadFragment.calcImageSize(this,photosBbsList.get(0).getWidth(),photosBbsList.get(0).getHeight());
                layoutParams.width =whList[0];
                layoutParams.height = whList[1];
            }else{
                layoutParams.width = gridViewHeight;
                layoutParams.height = gridViewHeight;
            }

            mGridView.setLayoutParams(layoutParams);
        } else if (imageList.size() == 4) {
            mGridView.setNumColumns(2);
            layoutParams.topMargin = DensityUtil2.dpToPx(context,7);
            layoutParams.width = gridViewWidth * 2 / 3;
            layoutParams.height = gridViewWidth * 2 / 3;
            mGridView.setLayoutParams(layoutParams);
        } else {
            mGridView.setNumColumns(3);
            layoutParams.topMargin = DensityUtil2.dpToPx(context, 7);
            layoutParams.width = gridViewWidth;
            layoutParams.height = gridViewHeight;
            mGridView.setLayoutParams(layoutParams);
        }


        dialog.setView(view);

        // Accepting links the new video to this post's id; declining clears any earlier link.
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                bbsLineId=post.getId();
            }
        });

        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                bbsLineId=null;
            }
        });
        dialog.show();

        // Applied after show. An outside tap no longer dismisses the dialog, but the back key can
        // still cancel it without changing bbsLineId.
        dialog.setCanceledOnTouchOutside(false);


    }




}
