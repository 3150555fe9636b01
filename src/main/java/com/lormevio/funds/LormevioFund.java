/*
 * Runs once per process: initializes Fresco and builds the one shared OkHttpClient. getHttpClient
 * returns null until onCreate has run.
 */
package com.lormevio.funds;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.squareup.okhttp.OkHttpClient;

/**
 * 应用入口：初始化图片加载，并持有全局唯一的http客户端
 */
public class LormevioFund extends Application {
    private static OkHttpClient httpClient;

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        httpClient = new OkHttpClient();
        // Application interceptors run in the order they are added, so the gzip interceptor comes
        // before ServerTimeInterceptor on every call.
        httpClient.interceptors().add(new GzipRequestInterceptor(this));
        httpClient.interceptors().add(new ServerTimeInterceptor(this));
    }

    public static OkHttpClient getHttpClient() {
        return httpClient;
    }
}
