/*
 * Feed-list holder for video posts: inflateBody, run from the base constructor, swaps the ViewStub
 * for the video body layout and keeps its ImageView and RelativeLayout.
 */
package cn.weltanor.linlitravel.adapter.post.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.weltanor.linlitravel.R;

public class VideoPostViewHolder extends PostViewHolder {

    public ImageView videoView;
    public RelativeLayout videoLayout;

    public VideoPostViewHolder(View itemView) {
        super(itemView, 3);
    }

    @Override
    public void inflateBody(int viewType, ViewStub stub) {
        if (stub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        stub.setLayoutResource(R.layout.viewstub_item_videobody);
        View inflate = stub.inflate();
        ImageView videoView = (ImageView) inflate.findViewById(R.id.videoView);
        RelativeLayout videoLayout = (RelativeLayout) inflate.findViewById(R.id.rl_video);
        // Each view is stored only if found, and the two are checked independently, so one can be
        // null while the other is set.
        if (videoView != null) {
            this.videoView = videoView;
        }
        if (videoLayout != null) {
            this.videoLayout = videoLayout;
        }
    }
}
