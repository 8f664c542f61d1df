/*
 * Detail holder whose body is a MultiImageView inflated from viewstub_imgbody; the base
 * constructor calls inflateBody, so the view is resolved during construction.
 */
package cn.weltanor.linlitravel.adapter.post.holder.detail;

import android.view.View;
import android.view.ViewStub;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.widget.video.widget.MultiImageView;

public class MultiImagePostViewHolder extends DetailPostViewHolder {
    public MultiImageView multiImageView;

    public MultiImagePostViewHolder(View itemView) {
        super(itemView, 2);
    }

    @Override
    public void inflateBody(int viewType, ViewStub stub) {
        // A null stub means the item layout lacks R.id.viewStub; failing here reports that when
        // the holder is created rather than later at bind time.
        if (stub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        stub.setLayoutResource(R.layout.viewstub_imgbody);
        View inflate = stub.inflate();
        MultiImageView multiImageView = (MultiImageView) inflate.findViewById(R.id.multiImagView);
        if (multiImageView != null) {
            this.multiImageView = multiImageView;
        }
    }
}
