/*
 * Hands out one shared Retrofit with Gson conversion and RxJava 2 call adapters. Each call reads
 * the base URL again and builds a new instance when there is none yet or the current one has a
 * different base URL; synchronized keeps concurrent callers from building two at once. Retrofit
 * rejects a base URL that doesn't end in "/".
 */
package com.caltatia.www.utils;

import com.caltatia.www.Config;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit单例；接口根地址取系统属性 api.base.url，未设置时用 Config.API_URL_BASE
 */
public class RetrofitClient {

    private static Retrofit mRetrofit;

    public static synchronized Retrofit getInstance() {
        String baseUrl = System.getProperty("api.base.url", Config.API_URL_BASE);
        if (mRetrofit == null || !mRetrofit.baseUrl().toString().equals(baseUrl)) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(new OkHttpClient.Builder().build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return mRetrofit;
    }
}
