/*
 * Stand-in for the Transferee image viewer (com.hitomi.tilibrary; served by no registry):
 * the ImageLoader backed by Glide 3. It shows a still image as Glide's bitmap drawable, with no
 * cross-fade, as the app reads it back from the view.
 */
package com.hitomi.tilibrary.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.Collections;
import java.util.Set;

public class GlideImageLoader implements ImageLoader {

    private final RequestManager requestManager;

    private GlideImageLoader(Context context) {
        /*
         * Glide.with(context) can't be named here: javac would then need the support library's
         * Fragment (the type of another with() overload), which is not on the class path. This is
         * the RequestManager that with() gives for the application context: one that lives as long
         * as the application.
         */
        requestManager = new RequestManager(context.getApplicationContext(), new Lifecycle() {
            @Override public void addListener(LifecycleListener listener) {
                listener.onStart();
            }
        }, new RequestManagerTreeNode() {
            @Override public Set<RequestManager> getDescendants() {
                return Collections.emptySet();
            }
        });
    }

    public static GlideImageLoader with(Context context) {
        return new GlideImageLoader(context);
    }

    @Override public void showImage(String url, ImageView imageView, Drawable placeholder, int errorPlaceHolder,
                                    final Callback callback) {
        requestManager.load(url)
                .dontAnimate()
                .placeholder(placeholder)
                .error(errorPlaceHolder)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                                         boolean isFirstResource) {
                        callback.onFinish();
                        return false;
                    }

                    @Override public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                             boolean isFromMemoryCache, boolean isFirstResource) {
                        callback.onFinish();
                        return false;
                    }
                })
                .into(imageView);
    }
}
