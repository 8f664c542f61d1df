/*
 * Stand-in for the com.hai.mediapicker media picker (a customised fork; no registry serves it):
 * pages through the selected items (the whole shown album when nothing is selected), with the
 * page number on top.
 */
package com.hai.mediapicker.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hai.mediapicker.media.MediaLoader;
import com.hai.mediapicker.media.SelectionManager;
import com.hai.mediapicker.model.Album;
import com.hai.mediapicker.model.Photo;

import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends Activity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SelectionManager selection = SelectionManager.getInstance();
        final List<Photo> photos = new ArrayList<>(selection.getSelectedPhotos().values());
        Album album = selection.getCurrentAlbum();
        if (photos.isEmpty() && album != null) {
            photos.addAll(album.getPhotos());
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        final TextView pageText = new TextView(this);
        pageText.setTextColor(Color.WHITE);
        pageText.setText(photos.isEmpty() ? "0/0" : "1/" + photos.size());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(pageText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() {
                return photos.size();
            }

            @Override public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                MediaLoader.display(image, photos.get(position).getPath());
                return image;
            }

            @Override public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                pageText.setText((position + 1) + "/" + photos.size());
            }
        });
    }
}
