/*
 * Full-screen, swipeable viewer for chat image messages passed as a parcelable list of
 * ImageMessageBody under "imglist", opening at "pos". Each message becomes one page, loaded by
 * Glide from its remote URL, or from its local URL when the remote one is null or the text "null".
 * The page list goes to ViewPhoto2PagerAdapter once. The page-change listener keeps
 * currentPosition in step so the save button downloads the picture on screen on a background
 * thread. A single tap on a photo, or the back key, closes the screen.
 */
package cn.weltanor.linlitravel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.modules.fabu.util.PhotoSelection;
import cn.weltanor.linlitravel.modules.fabu.zoom.PhotoView;
import cn.weltanor.linlitravel.modules.fabu.zoom.ViewPagerFixed;
import cn.weltanor.linlitravel.modules.fabu.zoom.PhotoViewAttacher;
import cn.weltanor.linlitravel.utils.BitmapDownloadTask;

import com.easemob.chat.ImageMessageBody;

import java.util.ArrayList;

public class ViewPhotoActivity2 extends Activity {
    private Context context;
    private Intent intent;

    /**
     * Created lazily by addPhoto; it stays null for an empty message list, which the adapter turns
     * into zero pages.
     */
    private ArrayList<View> photoViews = null;
    private ViewPagerFixed viewPager;
    private ViewPhoto2PagerAdapter adapter;
    private int initialPosition;
    /**
     * Written by the page-change listener and read by the save button to index imglist.
     */
    private int currentPosition = 0;
    private Button saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_photo);
        // Registers this activity in the shared PhotoSelection.activities list.
        PhotoSelection.activities.add(this);
        context = this;
        intent = getIntent();

        final ArrayList<ImageMessageBody> imglist = intent.getParcelableArrayListExtra("imglist");

        // Start page from the "pos" extra, 0 when absent.
        initialPosition = intent.getIntExtra("pos", 0);
        viewPager = (ViewPagerFixed) findViewById(R.id.gallery01);
        saveButton = (Button) findViewById(R.id.bt_save);
        viewPager.setOnPageChangeListener(pageChangeListener);
        for (int i = 0; i < imglist.size(); i++) {
            // Both a null reference and the literal string "null" count as no remote URL, and the
            // page then loads the local file.
            if (imglist.get(i).getRemoteUrl() == null || imglist.get(i).getRemoteUrl().equals("null")) {
                addPhoto(imglist.get(i).getLocalUrl());
            } else {
                addPhoto(imglist.get(i).getRemoteUrl());

            }

        }
        // The adapter records the page count when it is built, so every message is turned into a
        // page before this line.
        adapter = new ViewPhoto2PagerAdapter(photoViews);
        viewPager.setAdapter(adapter);
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.ui_10_dip));
        // 当前的位置

        viewPager.setCurrentItem(initialPosition);
        // Assigned directly because setCurrentItem does not fire onPageSelected for the first
        // page, e.g. "pos" 0.
        currentPosition = initialPosition;
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saves what the page shows: the local path where there is no remote URL.
                String remoteUrl = imglist.get(currentPosition).getRemoteUrl();
                saveImage(remoteUrl == null || remoteUrl.equals("null") ? imglist.get(currentPosition).getLocalUrl() : remoteUrl);

            }
        });
    }

    /**
     * 保存图片
     */
    private void saveImage(String url) {

        // Runs BitmapDownloadTask on a new thread; its success callback posts the toast back to
        // the UI thread.
        BitmapDownloadTask backgroundTask = new BitmapDownloadTask(getApplicationContext(), url, new BitmapDownloadTask.DownloadCallback() {

            @Override
            public void onSuccess(Bitmap bitmap, final String fileName) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ViewPhotoActivity2.this, "已经保存图片到" + fileName, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure() {
            }
        });
        new Thread(backgroundTask).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys, volume keys included, get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the viewer directly and returning true consumes the event.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void addPhoto(String imgpath) {
        // 先用缩略图显示
        if (photoViews == null) {
            photoViews = new ArrayList<View>();
        }
        // Page views are built per message, in the same order as imglist, so a pager position
        // indexes both.
        PhotoView photoView = new PhotoView(this);
        photoView.setBackgroundColor(Color.BLACK);
        // The inflated loading layout's root is the page container, and the photo view is added
        // into it.
        RelativeLayout loadLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_loadding, null);
        // The thumbnail request loads the same path as the main request, so it is the same image
        // rather than a smaller one.
        DrawableRequestBuilder<String> thumbnailRequest = Glide.with(this).load(imgpath);
        DrawableTypeRequest realPhotoLoad = Glide.with(this).load(imgpath);
        // Center-cropped, with source and transformed results both cached on disk, and ic_fail
        // shown when loading fails.
        realPhotoLoad.centerCrop();
        realPhotoLoad.diskCacheStrategy(DiskCacheStrategy.ALL);
        realPhotoLoad.thumbnail(thumbnailRequest);
        realPhotoLoad.error(R.drawable.ic_fail);
        realPhotoLoad.into(photoView);
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Replaces the black background set at creation with transparency once the view fills its
        // parent.
        photoView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        loadLayout.addView(photoView);
        photoViews.add(loadLayout);
        // A single tap closes the viewer with a fade in place of the default transition.
        photoView.setOnSingleClickListenr(new PhotoViewAttacher.OnSingleClickListener() {

            @Override
            public void onSingleClick(View view) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            }
        });
    }

    /**
     * 查看照片浏览适配器
     */
    class ViewPhoto2PagerAdapter extends PagerAdapter {
        private ArrayList<View> pageViews;
        private int pageCount;

        public ViewPhoto2PagerAdapter(ArrayList<View> pageViews) {
            this.pageViews = pageViews;
            // A null list gives a count of 0 rather than failing.
            this.pageCount = pageViews == null ? 0 : pageViews.size();
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Positions map to list entries with position % pageCount; with a count of 0, ViewPager
         * never asks for a page.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPagerFixed) container).removeView(pageViews.get(position % pageCount));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Adds the page at child index 0; any exception from addView is swallowed and the same
            // view is still returned as the page key.
            try {
                ((ViewPagerFixed) container).addView(pageViews.get(position % pageCount), 0);
            } catch (Exception e) {
            }

            return pageViews.get(position % pageCount);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager rebuild every page whenever the adapter reports a data
            // change.
            return POSITION_NONE;
        }
    }

    /**
     * 页面改变事件
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Records the selected page so the save button reads the matching message.
            currentPosition = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

}
