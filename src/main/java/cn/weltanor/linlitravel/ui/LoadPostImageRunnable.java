/*
 * Builds the preview image address for sharing a post, hands it with the post to the share helper,
 * and then tells the fragment about the share. The image is chosen in order: the media's front
 * image for a video post, otherwise the post's first photo, otherwise the image address the click
 * listener was created with. Both branches of the user-message check pick the image the same way;
 * only the first catches exceptions.
 */
package cn.weltanor.linlitravel.ui;

import android.text.TextUtils;

import cn.weltanor.linlitravel.ShareHelper;

/**
 * Shares the post with a preview image picked by post type, then reports the share to the
 * fragment.
 */
class LoadPostImageRunnable implements Runnable {
        /**
         * Gives access to the post and the image address, and through its own parent, to the
         * fragment and the count view.
         */
        final ShowPostImageClickListener parent;

        LoadPostImageRunnable(ShowPostImageClickListener parent) {
            this.parent = parent;
        }

        public void run() {
            if (!TextUtils.isEmpty(parent.post.getUsrMsg())) {
                // Any exception while building or sending the share is printed and ends the run,
                // for example a video post without media info. In that case the fragment is not
                // told of the share.
                try {
                    if (parent.post.getBbsType() == OnRoadFluentLatestFragment.BBS_TYPE_VIDEO) {
                        // The video cover address is stored on the fragment first and then read
                        // back to build the share address.
                        parent.parent.fragment.frontImageUrl = parent.post.getMediaInfo().getFrontImgurl();
                        ShareHelper.getInstance().sharePost(parent.parent.fragment.getActivity(),
                                parent.post, "http://www.media-host.example:8090//src/" + parent.parent.fragment.frontImageUrl);

                    } else if (parent.post.getPhotosBbsList() != null && parent.post.getPhotosBbsList().size() > 0) {
                        ShareHelper.getInstance().sharePost(parent.parent.fragment.getActivity(),
                                parent.post, "http://www.media-host.example:8090//small/" +
                                        parent.post.getPhotosBbsList().get(0).getPhoUrl());
                    } else {
                        ShareHelper.getInstance().sharePost(parent.parent.fragment.getActivity(),
                                parent.post, "http://www.media-host.example:8090//middle/" + parent.imageUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

            } else {
                // Without a user message there is no catch, so an exception here propagates out of
                // run.
                if (parent.post.getBbsType() == OnRoadFluentLatestFragment.BBS_TYPE_VIDEO) {
                    parent.parent.fragment.frontImageUrl = parent.post.getMediaInfo().getFrontImgurl();
                    ShareHelper.getInstance().sharePost(parent.parent.fragment.getActivity(),
                            parent.post, "http://www.media-host.example:8090//src/" + parent.parent.fragment.frontImageUrl);

                } else if (parent.post.getPhotosBbsList() != null && parent.post.getPhotosBbsList().size() > 0) {
                    ShareHelper.getInstance().sharePost(parent.parent.fragment.getActivity(),
                            parent.post, "http://www.media-host.example:8090//small/" +
                                    parent.post.getPhotosBbsList().get(0).getPhoUrl());
                } else {
                    ShareHelper.getInstance().sharePost(parent.parent.fragment.getActivity(),
                            parent.post, "http://www.media-host.example:8090//middle/" + parent.imageUrl);
                }
            }
            // Called after the share has been built; its callback updates the count view.
            parent.parent.fragment.sharePost(parent.post.getId(), new CommentCountCallback(this));
        }
    }
