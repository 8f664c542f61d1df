package cn.weltanor.linlitravel.widget.video.target;

import com.bumptech.glide.request.target.Target;

/**
 * Adds no members; Z is passed straight through to Target.
 */
public abstract class SimpleVideoTarget<Z> implements Target<Z> {
}
