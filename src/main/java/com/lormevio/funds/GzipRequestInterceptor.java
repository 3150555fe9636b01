package com.lormevio.funds;

import com.a.a.af;
import com.a.a.ah;
import com.a.a.al;
import com.a.a.z;

import java.io.IOException;

/**
 * 请求内容gzip压缩
 */
class GzipRequestInterceptor implements z {
    final LormevioFund fund;

    GzipRequestInterceptor(LormevioFund fund) {
        this.fund = fund;
    }

    @Override
    public al a(z.a_2 chain) throws IOException {
        af originalRequest = chain.a();
        // Passes through unchanged when f() is null or a "Content-Encoding" entry already exists.
        // Otherwise it sends a copy marked gzip, with f() wrapped in GzipResponseBody.
        if (originalRequest.f() == null
                || originalRequest.a("Content-Encoding") != null) {
            return chain.a(originalRequest);
        }

        af compressedRequest = originalRequest.g()
                .a("Content-Encoding", "gzip")
                .a(originalRequest.d(), wrapResponse(originalRequest.f()))
                .b();
        return chain.a(compressedRequest);
    }

    private ah wrapResponse(final ah resp) {
        return new GzipResponseBody(this, resp);
    }
}
