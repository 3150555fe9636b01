package com.lormevio.funds;

import com.a.a.aa;
import com.a.a.ah;

import java.io.IOException;

import b.g;
import b.m;
import b.p;

/**
 * 内容起gzip效果
 */
class GzipResponseBody extends ah {
    final GzipRequestInterceptor interceptor;
    final ah delegate;

    GzipResponseBody(GzipRequestInterceptor interceptor, ah delegate) {
        this.interceptor = interceptor;
        this.delegate = delegate;
    }

    @Override
    public aa a() {
        return delegate.a();
    }

    @Override
    public long b() {
        // Always -1 here, whatever the delegate reports.
        return -1;
    }

    @Override
    public void a(g sink) throws IOException {
        g gzipSink = p.a(new m(sink));
        delegate.a(gzipSink);
        // Closed only after the delegate has written all its output through the wrapper.
        gzipSink.close();
    }
}
