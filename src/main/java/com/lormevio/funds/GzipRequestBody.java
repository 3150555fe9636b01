/*
 * Wraps another OkHttp request body and gzips its bytes as they are written, keeping the
 * delegate's content type.
 */
package com.lormevio.funds;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * 内容起gzip效果
 */
class GzipRequestBody extends RequestBody {
    final GzipRequestInterceptor interceptor;
    final RequestBody delegate;

    GzipRequestBody(GzipRequestInterceptor interceptor, RequestBody delegate) {
        this.interceptor = interceptor;
        this.delegate = delegate;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    /**
     * The compressed size is only known once writing ends, so the length is reported as unknown
     * (-1) rather than taken from the delegate.
     */
    @Override
    public long contentLength() {
        // Always -1 here, whatever the delegate reports.
        return -1;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // GzipSink compresses into the request sink, and the buffer on top lets the delegate write
        // in small pieces; closing it writes the gzip trailer, without which the body is
        // incomplete.
        BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
        delegate.writeTo(gzipSink);
        // Closed only after the delegate has written all its output through the wrapper.
        gzipSink.close();
    }
}
