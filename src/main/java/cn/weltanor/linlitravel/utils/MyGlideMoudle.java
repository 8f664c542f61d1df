package cn.weltanor.linlitravel.utils;

import android.content.Context;

import cn.weltanor.linlitravel.R;

import com.bumptech.glide.integration.okhttp3.OkHttpGlideModule;

public class MyGlideMoudle extends OkHttpGlideModule {

    @Override
    public void applyOptions(Context context, b.a.a.k builder) {
        b.a.a.u.j.k.setTagId(R.id.glide_tag_id);
        builder.a(b.a.a.q.a_2.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, b.a.a.j glide) {

    }
}
