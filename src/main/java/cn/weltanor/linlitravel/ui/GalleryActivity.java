/*
 * Shows the photos picked so far, whose paths are in PublicActivity.drr, as zoomable pages and
 * lets the user delete them. onCreate builds one PhotoView per path through addPage, then
 * initPager wraps that same list object in GalleryPagerAdapter. Deleting a page removes it from
 * both pageViews and drr, lowers the adapter's count with setCount, then calls
 * notifyDataSetChanged. Both delete paths post an AnimatedFlag on EventBus and update the
 * done-button text. Deleting the last page clears drr and closes the screen.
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

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.model.AnimatedFlag;
import cn.weltanor.linlitravel.modules.fabu.activity.FolderActivity;
import cn.weltanor.linlitravel.modules.fabu.util.PhotoSelection;
import cn.weltanor.linlitravel.modules.fabu.zoom.PhotoView;
import cn.weltanor.linlitravel.modules.fabu.zoom.ViewPagerFixed;

import java.util.ArrayList;

/**
 * Full-screen pager over PublicActivity.drr. Page i always shows drr entry
 * i, so every removal must drop the same index from both lists.
 */
@ScreenConfig(contentViewId = R.layout.plugin_camera_gallery)
public class GalleryActivity extends BaseActivity {


    /**
     * Created lazily by addPage, so it stays null when drr is empty.
     */
    private ArrayList<View> pageViews = null;

    private ImageView backImage;

    private ViewPagerFixed pager;

    private Button backButton;

    private Button sendButton;

    private Button deleteButton;

    /**
     * Kept so that FolderClickListener can reuse it, extras included, when opening FolderActivity.
     */
    private Intent launchIntent;

    /**
     * Parsed from the "position" string extra, which must hold a decimal integer or parseInt
     * throws in onCreate. Only the values 1 and 2 change back-key handling.
     */
    private int startPosition;

    /**
     * Holds the index from the most recent onPageSelected call.
     */
    private int currentPage;

    private GalleryPagerAdapter pagerAdapter;

    @Override
    protected void initView() {

    }

    /**
     * * 刷新完成按钮状态 *
     */
    public void refreshSendButton() {
        // The label shows the picked count over PhotoSelection.maxCount; with 3 picked and a
        // maximum of 9 it reads 完成(3/9). An empty selection disables the button.
        if (PublicActivity.drr.size() > 0) {
            // 激活Button
            sendButton.setText("完成" + "(" + PublicActivity.drr.size()
                    + "/" + PhotoSelection.maxCount + ")");
            sendButton.setPressed(true);
            sendButton.setClickable(true);
            sendButton.setTextColor(Color.WHITE);
        } else {
            // 不激活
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
        backImage.setOnClickListener(new BackClickListener());
        backButton.setOnClickListener(new FolderClickListener());
        sendButton.setOnClickListener(new SendClickListener());
        deleteButton.setOnClickListener(new DeleteClickListener());


        launchIntent = getIntent();
        // isShow defaults to true, so only an explicit false hides the folder button.
        if (launchIntent.getBooleanExtra("isShow", true)) {
        } else {
            backButton.setVisibility(View.GONE);
        }

        launchIntent.getExtras();
        startPosition = Integer.parseInt(launchIntent.getStringExtra("position"));

        refreshSendButton();
        // Pages must be built before initPager, because the adapter reads pageViews.size() once,
        // in its constructor.
        for (int i = 0; i < PublicActivity.drr.size(); i++) {
            addPage(PublicActivity.drr.get(i));
        }
        // The first page shown comes from the int extra "ID" (default 0), not from "position".
        int mpageID = launchIntent.getIntExtra("ID", 0);
        initPager();
        pager.setCurrentItem(mpageID);
    }

    private void initPager() {

        // 图片分页滑动查看
        pager = (ViewPagerFixed) findViewById(R.id.gallery01);
        pager.setOnPageChangeListener(pageChangeListener);
        // The adapter holds the activity's own list, so removals from pageViews are visible to it
        // directly.
        pagerAdapter = new GalleryPagerAdapter(pageViews);
        pager.setAdapter(pagerAdapter);
        pager.setPageMargin(getResources().getDimensionPixelOffset(
                R.dimen.ui_10_dip));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the screen here when startPosition is 1 or 2. Other values and other
            // keys fall through to the default handling.
            if (startPosition == 1) {
                finish();
                return true;
            } else if (startPosition == 2) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 删除按钮点击事件
     */
    private class DeleteClickListener implements View.OnClickListener {

        public void onClick(View v) {
            if (pager == null) {
                initPager();
            }
            // With one page left, a delete empties drr and closes the screen instead of leaving an
            // empty pager.
            if (pageViews.size() == 1) {
                PublicActivity.drr.clear();
                sendButton.setText("完成" + "(" + PublicActivity.drr.size()
                        + "/" + PhotoSelection.maxCount + ")");
                de.greenrobot.event.EventBus.getDefault().post(new AnimatedFlag(true));
                finish();
            } else {
                try {
                    // The current index is removed from the pager, pageViews and drr in turn,
                    // which keeps the three aligned. Deleting index 1 of [a,b,c] leaves [a,c], and
                    // c moves to index 1.
                    int id = pager.getCurrentItem(); // 获取当前图片的索引号
                    pager.removeView(pageViews.get(id));
                    pageViews.remove(id);
                    PublicActivity.drr.remove(id);
                    ((GalleryPagerAdapter) pager.getAdapter()).setCount(pageViews
                            .size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Because getItemPosition returns POSITION_NONE, this call makes the pager rebuild
                // its pages against the new count.
                pagerAdapter.notifyDataSetChanged();
                sendButton.setText("完成" + "(" + PublicActivity.drr.size() + "/" + PhotoSelection.maxCount + ")");
                de.greenrobot.event.EventBus.getDefault().post(new AnimatedFlag(true));

            }
        }

    }

    private class FolderClickListener implements View.OnClickListener {

        public void onClick(View v) {
            // Reuses the launch intent, so FolderActivity receives the same extras this screen was
            // started with.
            launchIntent.setClass(GalleryActivity.this, FolderActivity.class);
            startActivity(launchIntent);
        }

    }

    private class BackClickListener implements View.OnClickListener {
        public void onClick(View v) {
            finish();
        }

    }

    private class SendClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // Finishing leaves the selection in PublicActivity.drr unchanged.
            sendButton.setTextColor(Color.parseColor("#33000000"));
            finish();
        }
    }

    class GalleryPagerAdapter extends PagerAdapter {

        private ArrayList<View> pageViews;

        /**
         * Kept apart from pageViews.size(), so the delete path must call setCount after each
         * removal.
         */
        private int pageCount;

        public GalleryPagerAdapter(ArrayList<View> pageViews) {
            this.pageViews = pageViews;
            pageCount = pageViews == null ? 0 : pageViews.size();
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            return v == obj;
        }

        /**
         * position % pageCount maps the page index onto the list; with pageCount 3, position 4
         * gives view 1.
         */
        @Override
        public void destroyItem(View v, int position, Object arg2) {
            ((ViewPagerFixed) v).removeView(pageViews.get(position % pageCount));
        }

        /**
         * POSITION_NONE marks every page as changed after notifyDataSetChanged, so the pager
         * destroys and re-creates pages instead of keeping them at stale indexes.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        public void setCount(int pageCount) {
            this.pageCount = pageCount;
        }

        /**
         * addView throws if the view already has a parent; that exception is swallowed. The view
         * itself is returned as the page key, which matches the identity check in
         * isViewFromObject.
         */
        @Override
        public Object instantiateItem(View v, int position) {

            try {
                ((ViewPagerFixed) v).addView(pageViews.get(position % pageCount), 0);
            } catch (Exception e) {
            }
            return pageViews.get(position % pageCount);

        }
    }

    /**
     * 监听分页切换
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
            currentPage = position;
        }
    };

    /**
     * 添加页面到一个列表
     *
     * @param bm 图片地址
     */
    private void addPage(String bm) {
        if (pageViews == null) {
            pageViews = new ArrayList<View>();
        }
        PhotoView originalPhotoView = new PhotoView(this);
        // 设置背景为黑色
        originalPhotoView.setBackgroundColor(Color.BLACK);

        // Glide loads the path with full disk caching, shows ic_fail if the load fails, and skips
        // the fade-in animation.
        com.bumptech.glide.DrawableTypeRequest requestBuilder = Glide.with(this).load(bm);
        requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        requestBuilder.error(R.drawable.ic_fail);
        requestBuilder.dontAnimate();
        requestBuilder.into(originalPhotoView);

        // FILL_PARENT sizes each PhotoView to fill its page.
        originalPhotoView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        pageViews.add(originalPhotoView);
    }

}
