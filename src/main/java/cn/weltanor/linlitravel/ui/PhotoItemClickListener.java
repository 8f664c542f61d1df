/*
 * Opens ViewPhotoActivity at a tapped photo from one of two galleries. Each constructor fills one
 * pair of fields and leaves the other pair null: the FeedBinder form serves the multi-image grid
 * callback, and the OnRoadAdapter form serves the AdapterView callback. Each callback reads only
 * its own pair, so an instance must be registered only for the callback that matches its
 * constructor.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.widget.video.widget.MultiImageView;

import java.util.ArrayList;

class PhotoItemClickListener implements MultiImageView.OnItemClickListener, AdapterView.OnItemClickListener {
    final FeedBinder binder;
    final ArrayList photoPaths;
    final OnRoadAdapter adapter;
    final ArrayList photos;

    PhotoItemClickListener(FeedBinder binder, ArrayList photoPaths) {
        this.binder = binder;
        this.photoPaths = photoPaths;
        this.adapter = null;
        this.photos = null;
    }

    PhotoItemClickListener(OnRoadAdapter adapter, ArrayList photos) {
        this.adapter = adapter;
        this.photos = photos;
        this.binder = null;
        this.photoPaths = null;
    }

    @Override
    public void onItemClick(View view, int position) {
        // On the grid path, the intent is built and started on the fragment's static app context,
        // and the paths travel as "localListpictures"; the image-in animation is used for both
        // enter and exit.
        Intent intent = new Intent(OnRoadFluentLatestFragment.appContext, ViewPhotoActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("localListpictures", photoPaths);
        OnRoadFluentLatestFragment.appContext.startActivity(intent);
        binder.fragment.getActivity().overridePendingTransition(R.anim.activity_img_in, R.anim.activity_img_in);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // On the list path, the photos travel as "pictures", and the adapter's fragment starts the
        // activity with the system fade in and out.
        Intent intent = new Intent(OnRoadFragment22.appContext, ViewPhotoActivity.class);
        intent.putExtra("position",position);
        intent.putStringArrayListExtra("pictures",photos);
        adapter.fragment.startActivity(intent);
        adapter.fragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
