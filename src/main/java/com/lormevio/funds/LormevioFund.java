package com.lormevio.funds;

import android.app.Application;

import com.a.a.ad;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * 应用入口：初始化图片加载，并持有全局唯一的http客户端
 */
public class LormevioFund extends Application {
    private static ad httpClient;

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        httpClient = new ad()
                .a(new GzipRequestInterceptor(this))
                .a(new ServerTimeInterceptor(this));
    }

    public static ad getHttpClient() {
        return httpClient;
    }
}
