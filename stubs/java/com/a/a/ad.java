/*
 * Stand-in: the app calls OkHttp 2 and Okio under obfuscated names that no registry serves.
 * This class keeps only the members the app calls and hands each on to the real
 * com.squareup.okhttp 2.7.5 / okio.
 */
package com.a.a;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * OkHttpClient: a(z) adds an interceptor, a(request) makes a call.
 * When the JVM system property lormevio.server holds a base URL (such as http://127.0.0.1:8089),
 * every request goes to that base instead, keeping its path, query and body.
 */
public final class ad {
    private final OkHttpClient real = new OkHttpClient();

    public ad a(final z interceptor) {
        real.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(final Chain chain) throws IOException {
                return interceptor.a(new z.a_2() {
                    @Override
                    public af a() {
                        Request request = chain.request();
                        return new af(request, ah.wrap(request.body()));
                    }

                    @Override
                    public al a(af request) throws IOException {
                        return new al(chain.proceed(request.real));
                    }
                }).real;
            }
        });
        return this;
    }

    public e a(af request) {
        return new e(real.newCall(redirect(request.real)));
    }

    static Request redirect(Request request) {
        String server = System.getProperty("lormevio.server");
        HttpUrl base = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        if (base == null) {
            return request;
        }
        HttpUrl url = request.httpUrl().newBuilder()
                .scheme(base.scheme()).host(base.host()).port(base.port()).build();
        return request.newBuilder().url(url).build();
    }
}
