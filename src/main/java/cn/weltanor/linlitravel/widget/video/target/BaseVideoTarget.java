/*
 * Abstract Glide target that also counts as a VideoListGlideModule.ImageLoadTarget and passes Z on
 * as its resource type.
 */
package cn.weltanor.linlitravel.widget.video.target;

import cn.weltanor.linlitravel.widget.video.VideoListGlideModule;

public abstract class BaseVideoTarget<T, Z> extends SimpleVideoTarget<Z>
    implements VideoListGlideModule.ImageLoadTarget {


}
