/*
 * Shows the photo folders in a grid backed by a FolderAdapter, with a blank header title and a
 * cancel control that closes the screen.
 */
package cn.weltanor.linlitravel.modules.fabu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.modules.fabu.util.PhotoSelection;
import cn.weltanor.linlitravel.recycler.photo.adapter.FolderAdapter;

@ScreenConfig(contentViewId = R.layout.plugin_camera_image_file)
public class FolderActivity extends BaseActivity {
    private FolderAdapter folderAdapter;
    private TextView cancelView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Joins the shared PhotoSelection.activities list, which FolderPhotosActivity and
        // GalleryActivity also add themselves to when created.
        PhotoSelection.activities.add(this);

        cancelView = (TextView) findViewById(R.id.cancel);
        cancelView.setOnClickListener(new CancelClickListener());

        GridView fileGridView = (GridView) findViewById(R.id.fileGridView);

        TextView titleView = (TextView) findViewById(R.id.headerTitle);
        titleView.setText("");

        // The adapter gets this activity as its context, and the grid shows whatever folders it
        // supplies.
        folderAdapter = new FolderAdapter(this);

        fileGridView.setAdapter(folderAdapter);

    }

    private class CancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // Closes only this screen and leaves the rest of the activity stack as it is.
            finish();
        }
    }

    @Override
    protected void initView() {

    }
}
