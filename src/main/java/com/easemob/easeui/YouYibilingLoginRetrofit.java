/*
 * Builds one Retrofit API service with its own new OkHttpClient, a Gson that has a fixed date
 * pattern and a custom Date adapter, and an RxJava call adapter. The constructor is
 * package-private, so only code in this package can create one.
 */
package com.easemob.easeui;

import com.easemob.easeui.adapter.TimestampTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import java.util.Date;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class YouYibilingLoginRetrofit {



    YouYibilingAPi aPi;

    YouYibilingLoginRetrofit() {
        OkHttpClient client = new OkHttpClient();
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd  HH:mm:ss")
                .registerTypeAdapter(Date.class, new TimestampTypeAdapter()) //注册Date类型的自定义适配器
                .create();


        // Constant.base_url resolves to the field inherited from EaseConstant; the service is
        // built once here and the getter returns that same instance on every call.
        aPi = new Retrofit.Builder()
                .baseUrl(Constant.base_url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build()
                .create(YouYibilingAPi.class);
    }

    public YouYibilingAPi getYouYiBilingApi(){
        return aPi;
    }
}
