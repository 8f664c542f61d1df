/*
 * Glide module on the OkHttp integration that gives Glide its own view tag id, so it does not
 * clash with View.setTag, and asks for ARGB_8888 decoding.
 */
package cn.weltanor.linlitravel.utils;

import android.content.Context;

import cn.weltanor.linlitravel.R;

import com.bumptech.glide.integration.okhttp3.OkHttpGlideModule;

public class MyGlideMoudle extends OkHttpGlideModule {

    @Override
    public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
        com.bumptech.glide.request.target.ViewTarget.setTagId(R.id.glide_tag_id);
        builder.setDecodeFormat(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, com.bumptech.glide.Glide glide) {

    }
}
