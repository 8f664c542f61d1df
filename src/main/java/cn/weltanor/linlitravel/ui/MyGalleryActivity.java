/*
 * Full-screen swipeable gallery for a list of picture paths passed in the launching Intent, with a
 * counter and a delete button. initView reads the paths, builds one zoomable PhotoView per path
 * through addPhoto, then creates the pager and its adapter over that same views list. A single tap
 * on any photo slides the title bar away or back. Delete removes the current page from the pager,
 * the paths list and the shared views list, updates the counter, and posts a PictureDeleteEvent on
 * EventBus; deleting the last remaining picture closes the screen instead.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import anim.fluent.ViewAnimation;

import com.bumptech.glide.Glide;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.model.PictureDeleteEvent;
import cn.weltanor.linlitravel.modules.fabu.zoom.PhotoView;
import cn.weltanor.linlitravel.modules.fabu.zoom.PhotoViewAttacher;
import cn.weltanor.linlitravel.modules.fabu.zoom.ViewPagerFixed;
import cn.weltanor.linlitravel.modules.smallvideo.camera.util.DensityUtils;
import cn.weltanor.linlitravel.utils.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;

@ScreenConfig(contentViewId = R.layout.activity_my_gallery)
public class MyGalleryActivity extends BaseActivity {
    private Button deleteButton;
    private ImageView backImage;
    private GalleryPagerAdapter adapter;
    private ViewPagerFixed viewPager;
    private Intent intent;
    /**
     * The adapter receives this same list object, so removals through the adapter also shrink this
     * list.
     */
    private ArrayList<View> views = new ArrayList<View>();
    private List<String> pictures = new ArrayList<>();
    /**
     * Only used as the denominator of the counter text; 9 is kept when the Intent has no
     * "max_count" extra.
     */
    private int maxCount = 9;
    private RelativeLayout titleBar;
    private TextView countText;

    private int currentPosition;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
        }

    };

    /**
     * Must run after the views list is filled, because the adapter caches its page count when it
     * is constructed.
     */
    private void initViewPager() {
        viewPager = (ViewPagerFixed) findViewById(R.id.gallery01);
        viewPager.setOnPageChangeListener(pageChangeListener);
        adapter = new GalleryPagerAdapter(views);
        viewPager.setAdapter(adapter);
        int dimen = getResources().getDimensionPixelOffset(R.dimen.ui_10_dip);
        viewPager.setPageMargin(dimen);

    }


    /** Slides the title bar out of or back into view. */
    private void toggleTitleBar() {
        int statusBarHeight = ScreenUtils2.getStatusBarHeight(this);
        // Distance the bar travels: 44 dp converted to pixels plus the status bar height, so the
        // bar moves fully above the screen edge.
        int screenOffset = DensityUtils.dip2px(this, 44.0F) + statusBarHeight;
        if (titleBar.getVisibility() == View.VISIBLE) {
            ViewAnimation animator = ViewAnimation.animate(titleBar);
            animator.translationY(0.0F, -screenOffset);
            animator.duration(500L);
            animator.interpolator(new DecelerateInterpolator());
            animator.start();
            // Visibility is flipped as soon as the animation starts, so the next tap, which tests
            // visibility, takes the opposite branch.
            titleBar.setVisibility(View.GONE);
        } else {
            ViewAnimation animator = ViewAnimation.animate(titleBar);
            animator.translationY(-screenOffset, 0.0F);
            animator.duration(500L);
            animator.interpolator(new DecelerateInterpolator());
            animator.start();
            titleBar.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void initView() {
        deleteButton = (Button) findViewById(R.id.gallery_del);
        backImage = (ImageView) findViewById(R.id.back_iv);
        countText = (TextView) findViewById(R.id.tv_count);
        titleBar = (RelativeLayout) findViewById(R.id.rl_titlebar);
        backImage.setOnClickListener(new BackClickListener());
        deleteButton.setOnClickListener(new DeleteClickListener());
        intent = getIntent();
        // Replaces the empty list created at field initialisation with the paths from the Intent.
        pictures = intent.getStringArrayListExtra("pictures");
        maxCount = intent.getIntExtra("max_count", 9);

        int id = 0;
        for (int i = 0; i < pictures.size(); i++) {
            this.addPhoto(pictures.get(i));
        }
        // The "ID" extra picks the page shown first, defaulting to the first picture.
        id = intent.getIntExtra("ID", 0);
        initViewPager();
        viewPager.setCurrentItem(id);

        if (pictures == null && pictures.size() == 0) {

        } else {
            // For example, three paths with the default maximum display "3/9".
            countText.setText(pictures.size() + "/" + maxCount);
        }
    }

    private void addPhoto(String path) {
        if (views == null) {
            views = new ArrayList<View>();
        }
        PhotoView view = new PhotoView(this);
        // Opaque black behind each photo so letterboxed images sit on a black page.
        view.setBackgroundColor(0xff000000);

        // Glide loads the path into the view, caching on disk, showing ic_fail if loading fails,
        // and skipping the fade-in.
        com.bumptech.glide.DrawableTypeRequest requestBuilder = Glide.with(this).load(path);
        requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        requestBuilder.error(R.drawable.ic_fail);
        requestBuilder.dontAnimate();
        requestBuilder.into(view);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT));

        views.add(view);
        view.setOnSingleClickListenr(new PhotoViewAttacher.OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                toggleTitleBar();
            }
        });
    }

    class GalleryPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;
        /**
         * Cached size of the list; removeItem refreshes it, so every removal must go through
         * removeItem for getCount to stay correct.
         */
        private int count = 0;

        public GalleryPagerAdapter(ArrayList<View> views) {
            this.views = views;
            count = (views == null) ? 0 : views.size();
        }

        public void removeItem(int i) {
            views.remove(i);
            count = views.size();
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager discard and re-create every page after
            // notifyDataSetChanged, so a deleted page is not kept on screen.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ViewPagerFixed viewPagerFixed = (ViewPagerFixed) container;
            // The modulo maps the pager position to a list index; for positions below count it
            // leaves the index unchanged.
            viewPagerFixed.removeView(views.get(position % count));
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            // Each page view is inserted at child index 0; any exception from adding it is
            // swallowed and the same view is still returned as the page key.
            try {
                ((ViewPagerFixed) container).addView(views.get(position % count), 0);

            } catch (Exception e) {
            }
            return views.get(position % count);
        }
    }


    private class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }

    private class DeleteClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (viewPager == null) {
                initViewPager();
            }
            int curCount = views.size();
            int currentItem = 0;
            // With one picture left, the list is cleared, the counter shows "0/max", an event with
            // index 0 is posted and the screen closes.
            if (curCount == 1) {
                pictures.clear();
                countText.setText(pictures.size() + "/" + maxCount);
                de.greenrobot.event.EventBus.getDefault().post(new PictureDeleteEvent(true, 0));
                finish();
            } else {
                // The current page is detached from the pager, then its path and view are removed
                // at the same index; with three pictures on page 1, pictures drops to two, the
                // counter reads "2/9" and the event carries index 1.
                try {
                    currentItem = viewPager.getCurrentItem();
                    viewPager.removeView(views.get(currentItem));
                    pictures.remove(currentItem);
                    adapter.removeItem(currentItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                countText.setText(pictures.size() + "/" + maxCount);
                de.greenrobot.event.EventBus.getDefault().post(new PictureDeleteEvent(true, currentItem));

            }
        }
    }

}
