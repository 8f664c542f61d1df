/*
 * Pages through the selected photos full screen and lets the user delete them. onCreate wraps each
 * bitmap from PhotoDecoder.selectedPhotos in a PhotoView and hands the view list to
 * ViewPagerAdapter. pageListener records the shown page in currentIndex, which the delete handler
 * uses to remove the matching entry from both lists. Each delete also sends a
 * "data.broadcast.action" broadcast. The "position" extra sets mode, which decides how the back
 * key is handled.
 */
package cn.weltanor.linlitravel.modules.fabu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.modules.fabu.util.PhotoDecoder;
import cn.weltanor.linlitravel.modules.fabu.util.PhotoItem;
import cn.weltanor.linlitravel.modules.fabu.util.PhotoSelection;
import cn.weltanor.linlitravel.modules.fabu.zoom.PhotoView;
import cn.weltanor.linlitravel.modules.fabu.zoom.ViewPagerFixed;

import java.util.ArrayList;

@ScreenConfig(contentViewId = R.layout.plugin_camera_gallery)
public class GalleryActivity extends BaseActivity {
    private Context context;
    /**
     * Parsed from the "position" string extra, and FolderPhotosActivity passes "2". A missing or
     * non-numeric extra makes Integer.parseInt throw in onCreate.
     */
    private int mode;
    private ArrayList<Bitmap> paths = new ArrayList<Bitmap>();
    private ArrayList<String> fileNames = new ArrayList<String>();
    private ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();
    private ViewPagerAdapter pagerAdapter;
    private ViewPagerFixed viewPager;
    /**
     * Stays null when no photos are selected, because addPhotoView creates it lazily, and the
     * adapter then reports zero pages.
     */
    private ArrayList<View> views = null;
    private Button sendButton;
    private Button backButton;
    private Button deleteButton;
    private Intent intent;
    /**
     * Index of the page on screen, kept in step by pageListener, starting at 0 for the first page.
     */
    private int currentIndex = 0;
    private ImageView backImage;

    public void refreshSendButton() {
        if (PhotoDecoder.selectedPhotos.size() > 0) {
            // Shows the count followed by a closing parenthesis, for example "3/9)" with three
            // selected and maxCount 9. The button is enabled and white only when something is
            // selected.
            sendButton.setText(PhotoDecoder.selectedPhotos.size() + "/"+ PhotoSelection.maxCount+")");
            sendButton.setPressed(true);
            sendButton.setClickable(true);
            sendButton.setTextColor(Color.WHITE);
        } else {
            sendButton.setPressed(false);
            sendButton.setClickable(false);
            sendButton.setTextColor(Color.parseColor("#E1E0DE"));
        }
    }

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_gallery);
        PhotoSelection.activities.add(this);
        context = this;

        backButton = (Button) findViewById(R.id.gallery_back);
        sendButton = (Button) findViewById(R.id.send_button);
        deleteButton = (Button) findViewById(R.id.gallery_del);

        backImage = (ImageView) findViewById(R.id.back_iv);

        backImage.setOnClickListener(new BackListener());
        backButton.setOnClickListener(new BackToFolderListener());
        sendButton.setOnClickListener(new SendClickListener());
        deleteButton.setOnClickListener(new DeleteClickListener());

        intent = getIntent();

        // isShow defaults to true, so only an explicit false hides the back-to-folder button.
        boolean isShow = intent.getBooleanExtra("isShow", true);
        if (!isShow) {
            backButton.setVisibility(View.GONE);
        }

        Bundle bundle = intent.getExtras();

        mode = Integer.parseInt(intent.getStringExtra("position"));

        refreshSendButton();

        viewPager = (ViewPagerFixed) findViewById(R.id.gallery01);
        viewPager.setOnPageChangeListener(pageListener);

        // Builds one page per selected photo in selection order, so page index i matches
        // PhotoDecoder.selectedPhotos index i. The delete handler relies on that match.
        for (int i = 0; i < PhotoDecoder.selectedPhotos.size(); i++) {
            addPhotoView(PhotoDecoder.selectedPhotos.get(i).getBitmap());
        }

        pagerAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMargin(this.getResources().getDimensionPixelOffset(
                R.dimen.ui_10_dip));

        int id = intent.getIntExtra("", 0);
        viewPager.setCurrentItem(id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Modes 1 and 2 both close the screen and consume the key, while any other mode falls
            // through to the default back handling.
            if (mode == 1) {
                finish();
                return true;
            } else if (mode == 2) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    class ViewPagerAdapter extends PagerAdapter {
        private int size;
        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> views) {
            this.views = views;
            // size is cached from the list, so setViews must be called after the list changes, or
            // getCount and the modulo indexing will use a stale count.
            size = views == null ? 0 : views.size();
        }

        public void setViews(ArrayList<View> views) {
            this.views = views;
            size = views == null ? 0 : views.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPagerFixed) container).removeView(views.get(position % size));
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // so removed views do not linger after a delete.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Any exception from addView is swallowed, for example one for a view that still has a
            // parent, and the view is still returned as the page object.
            try {
                ((ViewPagerFixed) container)
                        .addView(views.get(position % size), 0);
            } catch (Exception ex) {
            }
            return views.get(position % size);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // A page matches an object only when both are the same view, since instantiateItem
            // returns the view itself.
            return arg0 == arg1;
        }

        @Override
        public void finishUpdate(View container) {
        }
    }

    private void addPhotoView(Bitmap bitmap) {
        if (views == null)
            views = new ArrayList<View>();
        PhotoView iv = new PhotoView(this);
        iv.setBackgroundColor(0xff000000);
        iv.setImageBitmap(bitmap);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(layoutParams);
        views.add(iv);
    }

    private class SendClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // Turns the text translucent and closes the screen, leaving the selection as it is.
            sendButton.setTextColor(Color.parseColor("#33000000"));
            finish();
        }
    }

    private class BackToFolderListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            intent.setClass(GalleryActivity.this, FolderActivity.class);
            startActivity(intent);
        }
    }

    private class BackListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            finish();
        }
    }

    private class DeleteClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // Deleting the last remaining photo empties the selection, resets sampleSize to 0,
            // broadcasts and closes the gallery, since no page would be left to show.
            if (views.size() == 1) {
                PhotoDecoder.selectedPhotos.clear();
                PhotoDecoder.sampleSize = 0;
                sendButton.setText(PhotoDecoder.selectedPhotos.size() + "/"
                        + PhotoSelection.maxCount + ")");
                Intent broadIntent = new Intent("data.broadcast.action");
                sendBroadcast(broadIntent);
                finish();
            } else {

                // Removes the same index from the shared selection and from the view list, then
                // hands the shorter list to the adapter before notifyDataSetChanged so its cached
                // size matches. With three photos and page 1 showing, photo 1 goes and two pages
                // remain.
                PhotoDecoder.selectedPhotos.remove(currentIndex);
                PhotoDecoder.sampleSize--;
                viewPager.removeView(views.remove(currentIndex));
                pagerAdapter.setViews(views);
                sendButton.setText(PhotoDecoder.selectedPhotos.size() + "/"
                        + PhotoSelection.maxCount + ")");
                pagerAdapter.notifyDataSetChanged();

                Intent intent = new Intent();
                intent.setAction("data.broadcast.action");
                context.sendBroadcast(intent);

            }
        }
    }

    @Override
    protected void initView() {

    }
}
