package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Opens the viewer at the tapped index with every URL from the row.
 */
class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final OnRoadAdapter adapter;
    final ArrayList photos;

    PhotoItemClickListener(OnRoadAdapter adapter, ArrayList photos) {
        this.adapter = adapter;
        this.photos = photos;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Intent intent = new Intent(OnRoadFragment22.appContext, ViewPhotoActivity.class);
        intent.putExtra("position",position);
        intent.putStringArrayListExtra("pictures",photos);
        adapter.fragment.startActivity(intent);
        // Called right after startActivity so the fade applies to this transition.
        adapter.fragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
