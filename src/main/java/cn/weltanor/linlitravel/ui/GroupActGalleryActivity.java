/*
 * Shows the images in GroupActivityPublicActivity.sharedImgList as a swipeable full-screen pager,
 * and lets the user delete the current image from that static shared list. onCreate builds one
 * zoomable page per list entry in list order, then creates the adapter and jumps to the page given
 * by the ID extra. Because pages and list entries share indexes, a delete removes the same index
 * from both, updates the adapter's count and posts an AnimatedFlag. Deleting the last remaining
 * image clears the list and closes the screen.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.model.AnimatedFlag;
import cn.weltanor.linlitravel.modules.fabu.activity.FolderActivity;
import cn.weltanor.linlitravel.modules.fabu.util.PhotoSelection;
import cn.weltanor.linlitravel.modules.fabu.zoom.PhotoView;
import cn.weltanor.linlitravel.modules.fabu.zoom.ViewPagerFixed;

import java.util.ArrayList;

@ScreenConfig(contentViewId = R.layout.plugin_camera_gallery)
public class GroupActGalleryActivity extends BaseActivity {

    // 返回按钮
    private Button backButton;
    // 发送按钮
    private Button sendButton;
    // 照片删除按钮
    private Button deleteButton;
    private ViewPagerFixed galleryPager;
    /**
     * Holds one page per sharedImgList entry in the same order, so page index i always shows image
     * i. It stays null if the list is empty.
     */
    private ArrayList<View> pageViews = null;
    private PhotoPagerAdapter pagerAdapter;
    private Intent intent;
    private int position;
    private ImageView backImage;
    private int currentPage;

    private void initGallery() {
        galleryPager = findViewById(R.id.gallery01);
        galleryPager.setOnPageChangeListener(pageChangeListener);
        // The adapter captures its count when constructed, so initGallery must run after every
        // page has been added.
        pagerAdapter = new PhotoPagerAdapter(pageViews);
        galleryPager.setAdapter(pagerAdapter);
        galleryPager.setPageMargin(this.getResources()
                .getDimensionPixelOffset(R.dimen.ui_10_dip));
    }

    public void updateSendButton(){
        // The count comes straight from the shared list; with 3 images the button reads
        // 完成(3/maxCount). An empty list greys the button and makes it unclickable.
        if (GroupActivityPublicActivity.sharedImgList.size() > 0) {
            sendButton.setText("完成" + "(" + GroupActivityPublicActivity.sharedImgList.size() + "/"
                    + PhotoSelection.maxCount + ")");
            sendButton.setPressed(true);
            sendButton.setClickable(true);
            sendButton.setTextColor(Color.WHITE);
        } else {
            sendButton.setPressed(false);
            sendButton.setClickable(false);
            sendButton.setTextColor(Color.parseColor("#E1E0DE"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_gallery);
        backButton = (Button) findViewById(R.id.gallery_back);
        sendButton = (Button) findViewById(R.id.send_button);
        deleteButton = (Button) findViewById(R.id.gallery_del);
        backImage = (ImageView) findViewById(R.id.back_iv);
        backImage.setOnClickListener(new GroupActGalleryActivity.BackClickListener());
        backButton.setOnClickListener(new GroupActGalleryActivity.OpenFolderClickListener());
        sendButton.setOnClickListener(new GroupActGalleryActivity.SendClickListener());
        deleteButton.setOnClickListener(new GroupActGalleryActivity.DeleteClickListener());
        intent = getIntent();
        boolean isShow = intent.getBooleanExtra("isShow", true);
        if (isShow == false) {
            backButton.setVisibility(View.GONE);
        }
        String folderName = intent.getStringExtra("position");
        // Integer.parseInt throws NumberFormatException if the position extra is missing or not
        // numeric. The values 1 and 2 make the back key close this screen.
        position = Integer.parseInt(folderName);
        updateSendButton();
        for (int i = 0; i < GroupActivityPublicActivity.sharedImgList.size(); i++) {
            // Local entries load from their file path. Remote entries append getPhoUrl() to a
            // fixed base address.
            if(GroupActivityPublicActivity.sharedImgList.get(i).getLocal()){
                addImageView(GroupActivityPublicActivity.sharedImgList.get(i).getPhoPath());
            }else{
                addImageView("http://images.example:8090//middle/"+GroupActivityPublicActivity.sharedImgList.get(i).getPhoUrl());
            }
        }
        // Index of the page to open first; defaults to 0.
        int id = intent.getIntExtra("ID", 0);
        initGallery();
        galleryPager.setCurrentItem(id);
    }

    class PhotoPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;
        /**
         * The count is stored separately from views. DeleteClickListener lowers it through
         * setCount before notifyDataSetChanged.
         */
        private int count;

        public PhotoPagerAdapter(ArrayList<View> views) {
            this.views = views;
            count = views == null ? 0 : views.size();
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * 获取View数量
         */
        @Override
        public int getCount() {
            return count;
        }

        /**
         * PagerAdapter.finishUpdate(View arg0) position更新完成后调用。
         */
        @Override
        public void finishUpdate(View arg0) {

        }

        /**
         * PagerAdapter.getItemPosition(Object object)
         * 在调用notifyDataSetChanged()时会调用这个函数来确定View的位置。
         * 如果View的位置改变了，就调用instantiateItem(View container, int position)
         */
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager discard and re-create every page on each
            // notifyDataSetChanged, so a deleted page does not stay on screen.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View view, int position, Object object) {
        }

        /**
         * @param view     ViewPager 容器
         * @param position 页面序号
         */
        @Override
        public Object instantiateItem(View view, int position) {
            // addView throws when the view already has a parent, as with a page that was created
            // before. The exception is swallowed and the same view is returned as the page key.
            try {
                ((ViewPagerFixed) view).addView(views.get(
                        position % count), 0);
            } catch (Exception ex) {
            }
            return views.get(position % count);
        }

        /**
         * 判断instantiateItem(ViewGroup container, int position)
         * 函数所返回来的Key与一个页面视图是否是 同一个，我们成为位置一致性
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /*
     * 监控页面改变触发的时间
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int index) {
            currentPage = index;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * 返回按钮添加的监听器
     */
    private class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            GroupActGalleryActivity.this.finish();
        }
    }

    /**
     * 打开按钮添加的监听器
     */
    private class OpenFolderClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Reuses the incoming intent, so its extras such as isShow and position travel on to
            // FolderActivity.
            intent.setClass(GroupActGalleryActivity.this, FolderActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // With position 1 or 2 the back key finishes the screen and is consumed. Any other
            // position or key falls through to super.onKeyDown.
            if (position == 1) {
                finish();
            } else if (position == 2) {
                finish();
            }
        }
        return (KeyEvent.KEYCODE_BACK == keyCode && (position == 1 || position == 2))
                || super.onKeyDown(keyCode, event);
    }

    /**
     * 添加照片显示
     *
     * @param imgpath
     */
    private void addImageView(String imgpath) {
        if (pageViews == null) {
            pageViews = new ArrayList<View>();
        }
        ImageView imageView = new PhotoView(this);
        // 设置加载图片的背景
        imageView.setBackgroundColor(0xFF000000);
        // Glide caches both the source and resized images on disk, shows ic_fail if loading fails,
        // and skips the fade-in.
        com.bumptech.glide.DrawableTypeRequest biger = Glide.with(this).load(imgpath);
        biger.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        biger.error(R.drawable.ic_fail);
        biger.dontAnimate();
        biger.into(imageView);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pageViews.add(imageView);
    }

    /**
     * 点击发送按钮添加的监听器
     */
    private class SendClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Finishing is all that is needed, because the current selection already lives in the
            // shared static list.
            sendButton.setTextColor(Color.parseColor("#33000000"));
            GroupActGalleryActivity.this.finish();
        }
    }

    /**
     * 删除按钮添加的监听器
     */
    private class DeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (galleryPager == null) {
                initGallery();
            }
            if (pageViews == null) {
                return;
            }
            // With one page left, the whole list is cleared instead of indexed removal, and the
            // screen closes after posting the flag.
            if (pageViews.size() == 1) {
                GroupActivityPublicActivity.sharedImgList.clear();
                sendButton.setText("完成" + "(" + GroupActivityPublicActivity.sharedImgList.size() + "/"
                        + PhotoSelection.maxCount + ")");
                EventBus.getDefault().post(new AnimatedFlag(true));
                finish();
            } else {
                try {
                    // Example: with 3 pages showing index 1, entry 1 is removed from the pager,
                    // pageViews and sharedImgList, and the count becomes 2, so the two remaining
                    // entries keep matching indexes.
                    int location = galleryPager.getCurrentItem();
                    galleryPager.removeView(pageViews.get(location));
                    pageViews.remove(location);
                    GroupActivityPublicActivity.sharedImgList.remove(location);
                    ((PhotoPagerAdapter) galleryPager
                            .getAdapter()).setCount(pageViews.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called after setCount, so the pager rebuilds with the reduced count.
                pagerAdapter.notifyDataSetChanged();
                sendButton.setText("完成" + "(" + GroupActivityPublicActivity.sharedImgList.size() + "/"
                        + PhotoSelection.maxCount + ")");
                EventBus.getDefault().post(new AnimatedFlag(true));
            }
        }
    }

    @Override
    protected void initView() {

    }
}
