/*
 * Feed-list holder whose body is a SerialMultiImageView inflated into the shared ViewStub; the
 * base constructor calls inflateBody during construction, so multiImageView is already set when
 * the constructor returns.
 */
package cn.weltanor.linlitravel.adapter.post.holder;

import android.view.View;
import android.view.ViewStub;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.widget.video.widget.SerialMultiImageView;

public class ImagePostViewHolder extends PostViewHolder {

    public SerialMultiImageView multiImageView;

    public ImagePostViewHolder(View itemView) {
        super(itemView, 2);
    }

    @Override
    public void inflateBody(int viewType, ViewStub stub) {
        if (stub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        stub.setLayoutResource(R.layout.viewstub_serial_imgbody);
        View inflate = stub.inflate();
        SerialMultiImageView multiImageView = (SerialMultiImageView) inflate.findViewById(R.id.multiImagView);
        // If the inflated layout lacks this view, the field simply stays null instead of failing.
        if (multiImageView != null) {
            this.multiImageView = multiImageView;
        }
    }
}
