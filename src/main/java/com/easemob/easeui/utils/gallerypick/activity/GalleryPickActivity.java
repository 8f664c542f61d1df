/*
 * Reads its settings and callback from the GalleryPick singleton's current config rather than from
 * the intent, so that config must be set before the activity starts; without one the activity
 * closes at once and calls nothing. The callback hears onStart when the screen is built. Later,
 * all through answer, it gets at most one of onSuccess, onCancel or onError, followed by onFinish.
 * The chosen list is shared by the grid's click handler, the adapter that frames chosen cells and
 * the finish button's count.
 */
package com.easemob.easeui.utils.gallerypick.activity;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.easeui.R;
import com.easemob.easeui.utils.gallerypick.config.GalleryConfig;
import com.easemob.easeui.utils.gallerypick.config.GalleryPick;
import com.easemob.easeui.utils.gallerypick.inter.IHandlerCallBack;
import com.easemob.easeui.utils.gallerypick.widget.GalleryImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo picker GalleryPick opens: the device's images, newest first. A tap chooses an image;
 * with multiSelect it toggles the image (up to maxSize) and the finish button hands the chosen
 * paths over. Leaving with back cancels.
 */
public class GalleryPickActivity extends BaseActivity {

    private GalleryConfig config;
    private IHandlerCallBack callBack;
    private final List<String> images = new ArrayList<String>();
    /**
     * A copy of the config's earlier paths, so toggling here leaves the config unchanged.
     */
    private List<String> chosen;
    /**
     * Set by the first answer, so a second tap or a back press while finishing cannot report
     * twice.
     */
    private boolean answered;
    private Button finishButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = GalleryPick.getInstance().getGalleryConfig();
        if (config == null) {
            finish();
            return;
        }
        callBack = config.getIHandlerCallBack();
        chosen = new ArrayList<String>(config.getPathList());
        setContentView(R.layout.ease_activity_gallery_pick);
        if (callBack != null) {
            callBack.onStart();
        }
        try {
            // Queries the media store on the main thread before the grid is built; if it fails,
            // the callback gets onError and the screen closes.
            loadImages();
        } catch (RuntimeException e) {
            // no permission to read the images, or no media store
            e.printStackTrace();
            answer(false, true);
            return;
        }
        GridView grid = (GridView) findViewById(R.id.ease_gallery_grid);
        final ImageAdapter adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                // Single selection: the tap replaces any earlier paths with this one and ends the
                // pick at once.
                if (!config.isMultiSelect()) {
                    chosen.clear();
                    chosen.add(path);
                    answer(true, false);
                } else if (chosen.contains(path)) {
                    chosen.remove(path);
                } else if (chosen.size() >= config.getMaxSize()) {
                    Toast.makeText(GalleryPickActivity.this, getString(R.string.ease_gallery_max, config.getMaxSize()), Toast.LENGTH_SHORT).show();
                } else {
                    chosen.add(path);
                }
                // Redraws every cell so the frame follows the change, then updates the count on
                // the button.
                adapter.notifyDataSetChanged();
                showCount();
            }
        });
        finishButton = (Button) findViewById(R.id.ease_gallery_finish);
        // In single mode the button is hidden, although showCount still sets its text.
        finishButton.setVisibility(config.isMultiSelect() ? View.VISIBLE : View.GONE);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(true, false);
            }
        });
        showCount();
    }

    private void loadImages() {
        // Reads only the DATA column, which holds each image's file path, with the most recently
        // modified first. A null cursor leaves the grid empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Formats the finish label with the chosen count and maxSize as its two arguments.
     */
    private void showCount() {
        finishButton.setText(getString(R.string.ease_gallery_finish, chosen.size(), config.getMaxSize()));
    }

    @Override
    public void onBackPressed() {
        // Does not call super: answer reports onCancel and finishes the activity itself.
        answer(false, false);
    }

    /**
     * Tells the callback once how the pick ended, then closes the picker.
     */
    private void answer(boolean success, boolean error) {
        // With no callback nothing is reported, but the picker still closes.
        if (!answered && callBack != null) {
            answered = true;
            if (success) {
                // The callback gets its own copy of the list, so it is not affected by later
                // changes here.
                callBack.onSuccess(new ArrayList<String>(chosen));
            } else if (error) {
                callBack.onError();
            } else {
                callBack.onCancel();
            }
            callBack.onFinish();
        }
        finish();
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell. A new cell gets centre-crop scaling and 4dp of padding, and
            // the frame colour shows through that padding.
            GalleryImageView imageView = (GalleryImageView) convertView;
            if (imageView == null) {
                imageView = new GalleryImageView(GalleryPickActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int pad = (int) (4 * getResources().getDisplayMetrics().density);
                imageView.setPadding(pad, pad, pad, pad);
            }
            String path = images.get(position);
            // a chosen image gets a coloured frame
            imageView.setBackgroundColor(chosen.contains(path) ? getResources().getColor(R.color.main_color) : Color.TRANSPARENT);
            if (config.getImageLoader() != null) {
                // Asks the loader for a square one third of the grid's width. Without a loader the
                // cells stay empty.
                int size = parent.getWidth() / 3;
                config.getImageLoader().displayImage(GalleryPickActivity.this, GalleryPickActivity.this, path, imageView, size, size);
            }
            return imageView;
        }
    }
}
