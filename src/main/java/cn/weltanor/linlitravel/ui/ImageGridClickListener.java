/*
 * Tapping an image in a post's multi-image grid opens the helper's image viewer at the tapped
 * position, with every photo path and the grid's image views.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;

import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.adapter.post.holder.detail.DetailPostViewHolder;
import cn.weltanor.linlitravel.adapter.post.holder.detail.MultiImagePostViewHolder;
import cn.weltanor.linlitravel.widget.video.widget.MultiImageView;

import java.util.ArrayList;

class ImageGridClickListener implements MultiImageView.OnItemClickListener {
    final FeedBinder binder;
    final ArrayList photoPaths;
    final DetailPostViewHolder holder;

    ImageGridClickListener(FeedBinder binder, ArrayList photoPaths, DetailPostViewHolder holder) {
        this.binder = binder;
        this.photoPaths = photoPaths;
        this.holder = holder;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The holder is cast to MultiImagePostViewHolder to reach its grid, so this listener must
        // only be attached to that holder type; any other DetailPostViewHolder throws
        // ClassCastException here.
        YouYibilingHelper.getInstance().showImageViewer(binder.fragment.getActivity(), photoPaths, ((MultiImagePostViewHolder) holder).multiImageView.getImageViews(), position);
    }
}
