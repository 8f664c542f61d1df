/*
 * Shows one cloud photo full screen. Its name comes from the "url" extra. Glide loads the full
 * image from one base path and shows a small version from another base path as a thumbnail until
 * it arrives, with a failure image on error. A single tap closes the screen with a fade.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.modules.fabu.zoom.PhotoView;
import cn.weltanor.linlitravel.modules.fabu.zoom.PhotoViewAttacher;

@ScreenConfig(contentViewId = R.layout.activity_cloudphotos_photo_detail)
public class CloudphotosPhotoDetailActivity extends BaseActivity {

	@BindView(R.id.gallery01)
	PhotoView pager;
	private Intent intent;


	/**
	 * urlN is added to the end of both fixed base paths. If it is null, Java string concatenation
	 * inserts the text "null".
	 */
	private void loadPhoto(String urlN) {
		DrawableRequestBuilder<String> thumbnailRequest = Glide.with(this).load("http://photos.example:8090//small/" + urlN);
		DrawableTypeRequest originalRequest = Glide.with(this).load("http://photos.example:8090//src/" + urlN);

		// These options are set on originalRequest before into starts the load.
		// DiskCacheStrategy.ALL keeps both the source and the resized result on disk.
		originalRequest.fitCenter();
		originalRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
		originalRequest.thumbnail(thumbnailRequest);
		originalRequest.error(R.drawable.ic_fail);
		originalRequest.into(pager);


		pager.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		// 点击
		pager.setOnSingleClickListenr(new PhotoViewAttacher.OnSingleClickListener() {

			@Override
			public void onSingleClick(View view) {
				finish();
				// Called right after finish so that a fade replaces the default exit animation.
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloudphotos_photo_detail);
		ButterKnife.bind(this);

		intent = getIntent();
		// Read once at creation. A missing extra gives null.
		String url = intent.getStringExtra("url");
		loadPhoto(url);

	}

	/**
	 * Back is reported as handled; other keys go to the default handling. Only back acts, closing the screen without the fade.
	 */
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
