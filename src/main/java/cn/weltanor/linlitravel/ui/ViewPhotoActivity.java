/*
 * Full-screen, swipeable photo viewer started with a list of pictures and a start position.
 * onCreate builds one page view per picture: local paths from "localListpictures" when that list
 * is non-empty, otherwise names from "pictures" that are loaded by Glide from a server's "small"
 * thumbnail path and "src" original path. The finished page list goes to ViewPhotoPagerAdapter
 * once. The page-change listener keeps currentPosition in step, and the save button uses it to
 * download the selected original on a background thread. A single tap on a photo, or the back key,
 * closes the screen.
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
import android.widget.ProgressBar;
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

import java.util.ArrayList;

public class ViewPhotoActivity extends Activity {
    private Context context;
    private Intent intent;

    /**
     * Created lazily by the add methods; it stays null when no photo is added, which the adapter
     * turns into zero pages.
     */
    private ArrayList<View> photoViews = null;
    private ViewPagerFixed viewPager;
    private ViewPhotoPagerAdapter adapter;
    private int initialPosition;
    /**
     * Written by the page-change listener and read by the save button to pick which picture to
     * save.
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
        final ArrayList<String> pictures = intent.getStringArrayListExtra("pictures");
        ArrayList<String> localListPictures = intent.getStringArrayListExtra("localListpictures");
        viewPager = (ViewPagerFixed) findViewById(R.id.gallery01);
        saveButton = (Button) findViewById(R.id.bt_save);
        // The listener is attached before setCurrentItem, and currentPosition is also assigned
        // directly below, so it matches the page shown from the start.
        viewPager.setOnPageChangeListener(pageChangeListener);
        // A non-empty local list wins and the remote "pictures" list is ignored entirely;
        // otherwise every remote name becomes a page.
        if (localListPictures!=null&&localListPictures.size() > 0) {
            for (int i = 0; i < localListPictures.size(); i++) {
                addLocalPhoto( localListPictures.get(i));
            }
        } else {
            for (int i = 0; i < pictures.size(); i++) {
                addRemotePhoto(pictures.get(i));
            }
        }
        // The adapter records the page count when it is built, so every page must be added before
        // this line.
        adapter = new ViewPhotoPagerAdapter(photoViews);
        viewPager.setAdapter(adapter);
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.ui_10_dip));
        // 当前的位置
        initialPosition = intent.getIntExtra("position", 0);
        // Opens at the "position" extra, 0 when absent.
        viewPager.setCurrentItem(initialPosition);
        currentPosition = initialPosition;
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the original-image URL from the remote name at the current page; in local
                // mode addLocalPhoto has hidden this button.
                saveImage("http://www.travel.example:8090//src/" + pictures.get(currentPosition));
            }
        });
    }

    /**
     * 保存图片
     */
    private void saveImage(String url) {

        // BitmapDownloadTask is run as a Runnable on a new thread, so the success callback posts
        // its toast back through runOnUiThread.
        BitmapDownloadTask backgroundTask = new BitmapDownloadTask(getApplicationContext(), url, new BitmapDownloadTask.DownloadCallback() {

            @Override
            public void onSuccess(Bitmap bitmap, final String fileName) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ViewPhotoActivity.this, "已经保存图片到" + fileName, Toast.LENGTH_SHORT).show();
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

    private void addRemotePhoto(String photo) {
        // 先用缩略图显示
        if (photoViews == null) {
            photoViews = new ArrayList<View>();
        }
        PhotoView photoView = new PhotoView(this);
        photoView.setBackgroundColor(Color.BLACK);
        // The inflated loading layout's root is the page container, and the photo view is added
        // into it.
        RelativeLayout loadLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_loadding, null);

        // 缩略图
        DrawableRequestBuilder<String> thumbnailRequest = Glide.with(this).load("http://www.travel.example:8090//small/" + photo);


        // 原图
        DrawableTypeRequest realPhotoLoad = Glide.with(this).load("http://www.travel.example:8090//src/" + photo);
        // Original from the "src" path, center-cropped, with both source and transformed results
        // cached on disk; the thumbnail stands in until it arrives, and ic_fail shows on failure.
        realPhotoLoad.centerCrop();

        realPhotoLoad.diskCacheStrategy(DiskCacheStrategy.ALL);
        realPhotoLoad.thumbnail(thumbnailRequest);
        realPhotoLoad.error(R.drawable.ic_fail);
        realPhotoLoad.into(photoView);
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Replaces the black background set at creation with transparency once the view is laid
        // out to fill its parent.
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



    private void addLocalPhoto(String photo) {
        // Local pictures cannot be saved, because the save button builds a remote URL, so the
        // button is hidden as soon as one local page is added.
        saveButton.setVisibility(View.GONE);
        if (photoViews == null) {
            photoViews = new ArrayList<View>();
        }
        PhotoView photoView = new PhotoView(this);
        photoView.setBackgroundColor(Color.BLACK);
        // Unlike remote pages, the page registered is the inflated root, the photo goes into its
        // mainLayout child, and the loading spinner is hidden.
        View view = LayoutInflater.from(context).inflate(R.layout.item_loadding, null);
        RelativeLayout loadLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        // Loads the local path with no thumbnail request.
        DrawableTypeRequest realPhotoLoad = Glide.with(this).load(photo);
        realPhotoLoad.centerCrop();

        realPhotoLoad.diskCacheStrategy(DiskCacheStrategy.ALL);
        realPhotoLoad.error(R.drawable.ic_fail);
        realPhotoLoad.into(photoView);
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        photoView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        loadLayout.addView(photoView);
        photoViews.add(view);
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
    class ViewPhotoPagerAdapter extends PagerAdapter {
        /**
         * The page views built in onCreate; pageCount is fixed when the adapter is constructed.
         */
        private ArrayList<View> pageViews;
        private int pageCount;

        public ViewPhotoPagerAdapter(ArrayList<View> pageViews) {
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

        /**
         * POSITION_NONE makes ViewPager rebuild every page whenever the adapter reports a data
         * change.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * 页面改变事件
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The only listener callback with a body: it records the selected page for the save
            // button.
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
