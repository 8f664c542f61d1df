/*
 * Detail holder for link posts that inflates the URL body into the stub and exposes its container,
 * image and text views to the adapter.
 */
package cn.weltanor.linlitravel.adapter.post.holder.detail;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;

/**
 * 每个item的内容布局
 */
public class UrlPostViewHolder extends DetailPostViewHolder {
    public LinearLayout urlLayout;
    public ImageView urlImage;
    public TextView urlContent;

    public UrlPostViewHolder(View itemView) {
        super(itemView, 5);
    }

    @Override
    public void inflateBody(int viewType, ViewStub stub) {
        if (stub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        stub.setLayoutResource(R.layout.viewstub_urlbody);
        View inflate = stub.inflate();
        LinearLayout urlLayout = (LinearLayout) inflate.findViewById(R.id.urlBody);
        // The image and text views are looked up only when the container exists, so if urlBody is
        // missing, all three fields stay null together.
        if (urlLayout != null) {
            this.urlLayout = urlLayout;
            this.urlImage = (ImageView) inflate.findViewById(R.id.urlImageIv);
            this.urlContent = (TextView) inflate.findViewById(R.id.urlContentTv);
        }
    }
}
