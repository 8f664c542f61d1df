package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.view.View;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.widget.video.widget.MultiImageView;

import java.util.ArrayList;

/**
 * Opens the full-screen photo viewer for an image tapped in a post's grid.
 */
class PhotoItemClickListener implements MultiImageView.OnItemClickListener {
    final FeedBinder binder;
    final ArrayList photoPaths;

    PhotoItemClickListener(FeedBinder binder, ArrayList photoPaths) {
        this.binder = binder;
        this.photoPaths = photoPaths;
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(OnRoadFluentLatestFragment.appContext, ViewPhotoActivity.class);
        // Selects which path the viewer shows first; 2 opens the third path.
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("localListpictures", photoPaths);
        OnRoadFluentLatestFragment.appContext.startActivity(intent);
        // The same animation is passed for both enter and exit.
        binder.fragment.getActivity().overridePendingTransition(R.anim.activity_img_in, R.anim.activity_img_in);
    }
}
