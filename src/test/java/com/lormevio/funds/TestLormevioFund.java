/*
 * Readies the app for tests and adds an HTTP interceptor that reads lormevio.server on every
 * request, so a test can redirect traffic between calls without restarting the app.
 */
package com.lormevio.funds;

import com.facebook.soloader.SoLoader;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;

/**
 * The app class as the test host starts it: Fresco's SoLoader is told it runs in a test first, and
 * while the system property lormevio.server holds a base URL (such as http://127.0.0.1:8089), every
 * request goes to that base instead, keeping its path, query and body.
 */
public class TestLormevioFund extends LormevioFund {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        // The interceptor is added after super.onCreate, once getHttpClient has a client to add
        // to; the property is read per request, so a change takes effect on the next call.
        getHttpClient().interceptors().add(chain -> {
            Request request = chain.request();
            HttpUrl base = HttpUrl.parse(System.getProperty("lormevio.server", ""));
            // If the property is unset or does not parse, the request goes out unchanged.
            if (base == null) {
                return chain.proceed(request);
            }
            HttpUrl url = request.httpUrl().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
            return chain.proceed(request.newBuilder().url(url).build());
        });
    }
}
