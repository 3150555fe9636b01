package com.lormevio.funds;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 请求内容gzip压缩
 */
class GzipRequestInterceptor implements Interceptor {
    final LormevioFund fund;

    GzipRequestInterceptor(LormevioFund fund) {
        this.fund = fund;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // Passes through unchanged when body() is null or a "Content-Encoding" entry already exists.
        // Otherwise it sends a copy marked gzip, with body() wrapped in GzipRequestBody.
        if (originalRequest.body() == null
                || originalRequest.header("Content-Encoding") != null) {
            return chain.proceed(originalRequest);
        }

        Request compressedRequest = originalRequest.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(originalRequest.method(), wrapBody(originalRequest.body()))
                .build();
        return chain.proceed(compressedRequest);
    }

    private RequestBody wrapBody(final RequestBody body) {
        return new GzipRequestBody(this, body);
    }
}
