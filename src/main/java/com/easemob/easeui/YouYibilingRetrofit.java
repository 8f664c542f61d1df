/*
 * Builds one Retrofit API service like the login builder, but its Gson has no date pattern, only
 * the Date adapter, and it takes its HTTP client from OkHttpClientManager instead of creating one.
 */
package com.easemob.easeui;

import com.easemob.easeui.adapter.TimestampTypeAdapter;
import com.easemob.easeui.utils.OkHttpClientManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class YouYibilingRetrofit {

	YouYibilingAPi yyblservice;

	YouYibilingRetrofit() {
		Gson gson = new GsonBuilder()
				.registerTypeAdapter(Date.class, new TimestampTypeAdapter()) //注册Date类型的自定义适配器
				.create();

		// Built once in the constructor; the getter returns this same instance.
		yyblservice = new Retrofit.Builder()
				.baseUrl(Constant.base_url)
				.addConverterFactory(GsonConverterFactory.create(gson))
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.client(OkHttpClientManager.getInstance().getClient())
				.build()
				.create(YouYibilingAPi.class);
	}

	public YouYibilingAPi getYouYiBilingApi(){
		return yyblservice;
	}
}
