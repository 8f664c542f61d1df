/*
 * Lists the photos of one folder in a grid and lets the user preview or confirm the selection. The
 * selection lives in the static PhotoDecoder.selectedPhotos list. refreshSelection reads its size
 * to set the counter and to enable or grey out the preview and OK buttons, both at creation and on
 * every restart. The incoming intent is kept and reused, retargeted, for the back, preview and OK
 * navigations, so its extras travel along.
 */
package cn.weltanor.linlitravel.modules.fabu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.ActivityStack;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.modules.fabu.util.PhotoDecoder;
import cn.weltanor.linlitravel.modules.fabu.util.PhotoItem;
import cn.weltanor.linlitravel.modules.fabu.util.PhotoSelection;
import cn.weltanor.linlitravel.recycler.photo.adapter.ReusablePhotoAdapter;
import cn.weltanor.linlitravel.ui.PublicActivity;

import java.util.ArrayList;

@ScreenConfig(contentViewId = R.layout.plugin_camera_show_all_photo)
public class FolderPhotosActivity extends BaseActivity {
    private Context context;
    private Intent intent;
    private GridView gridView;
    private ProgressBar progressBar;
    /**
     * These views sit in static fields so the static refreshSelection can reach them. They are
     * only set in onCreate, so refreshSelection must not run before an instance has been created.
     */
    private static TextView okButton;
    private static Button previewButton;
    private static TextView countText;
    private ReusablePhotoAdapter photoAdapter;

    private TextView backView;
    private TextView titleView;

    /**
     * This static list goes to the grid adapter together with PhotoDecoder.selectedPhotos, and it
     * lives as long as the class does, not just this screen.
     */
    public static ArrayList<PhotoItem> selectedPhotos = new ArrayList<PhotoItem>();

    private void init() {

        progressBar = (ProgressBar) findViewById(R.id.showallphoto_progressbar);
        progressBar.setVisibility(View.GONE);
        gridView = (GridView) findViewById(R.id.showallphoto_myGrid);
        photoAdapter = new ReusablePhotoAdapter(this,
                selectedPhotos, PhotoDecoder.selectedPhotos);
        gridView.setAdapter(photoAdapter);
        okButton = (TextView) findViewById(R.id.showallphoto_ok_button);
    }

    private void bindOkButton() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is made unclickable first, so a second tap cannot start
                // PublicActivity again while the stack is being unwound.
                okButton.setClickable(false);
                intent.setClass(context, PublicActivity.class);
                startActivity(intent);

                // Once PublicActivity is started, each picker screen class is finished through the
                // ActivityStack, and then the top entry is finished too.
                ActivityStack.getInstance().finishActivityOfClass(FolderActivity.class);
                ActivityStack.getInstance().finishActivityOfClass(SelectActivity.class);
                ActivityStack.getInstance().finishActivityOfClass(GalleryActivity.class);
                ActivityStack.getInstance().finishActivityOfClass(PhotoActivity.class);
                ActivityStack.getInstance().finishTop();
            }
        });
    }

    public static void refreshSelection() {
        if (PhotoDecoder.selectedPhotos.size() > 0) {
            // Shows the count as "(selected/max)". With three photos selected and maxCount 9, the
            // text reads "(3/9)".
            countText.setText("("+PhotoDecoder.selectedPhotos.size()+"/"+ PhotoSelection.maxCount+")");
            previewButton.setPressed(true);
            okButton.setPressed(true);

            previewButton.setClickable(true);
            okButton.setClickable(true);
            okButton.setTextColor(Color.WHITE);
            previewButton
                    .setTextColor(Color.WHITE);
        } else {
            countText.setText("("+PhotoDecoder.selectedPhotos.size()+"/"+ PhotoSelection.maxCount+")");
            previewButton.setPressed(false);
            previewButton.setClickable(false);
            okButton.setPressed(false);
            okButton.setClickable(false);
            okButton.setTextColor(Color.parseColor("#E1E0DE"));
            previewButton.setTextColor(Color.parseColor("#E1E0DE"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhotoSelection.activities.add(this);
        context = this;

        backView = (TextView) findViewById(R.id.showallphoto_back);
        previewButton = (Button) findViewById(R.id.showallphoto_preview);
        okButton = (TextView) findViewById(R.id.showallphoto_ok_button);
        titleView = (TextView) findViewById(R.id.showallphoto_headtitle);
        countText = (TextView) findViewById(R.id.tv_num);

        intent = getIntent();

        // A folderName extra is required. Names longer than eight characters keep their first nine
        // characters plus "...", so "SummerTrip" (ten characters) becomes "SummerTri...".
        String folderName = intent.getStringExtra("folderName");
        if (folderName.length() > 8) {
            folderName = folderName.substring(0, 9) + "...";
        }
        titleView.setText(folderName);
        backView.setOnClickListener(new BackClickListener(intent));
        previewButton.setOnClickListener(new PreviewClickListener());

        init();

        bindOkButton();

        refreshSelection();
    }

    private class BackClickListener implements View.OnClickListener {
        Intent intent;

        public BackClickListener(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void onClick(View v) {
            // Reuses the incoming intent, so its extras, including folderName, go to
            // FolderActivity as well.
            intent.setClass(FolderPhotosActivity.this, FolderActivity.class);
            startActivity(intent);
        }
    }

    private class PreviewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Preview opens only when at least one photo is selected. Position "2" becomes
            // GalleryActivity's mode 2, and isShow false hides its back-to-folder button.
            if (PhotoDecoder.selectedPhotos.size() > 0) {
                intent.putExtra("position", "2");
                intent.putExtra("isShow", false);
                intent.setClass(FolderPhotosActivity.this, GalleryActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onRestart() {
        // Refreshes before the superclass call so the counter and buttons match a selection that
        // may have changed, for example after deletes in GalleryActivity.
        refreshSelection();
        super.onRestart();
    }

    @Override
    protected void initView() {

    }
}
