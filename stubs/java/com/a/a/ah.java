/*
 * Stand-in: the app calls OkHttp 2 and Okio under obfuscated names that no registry serves.
 * This class keeps only the members the app calls and hands each on to the real
 * com.squareup.okhttp 2.7.5 / okio.
 */
package com.a.a;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.IOException;

import b.g;
import okio.BufferedSink;

/** RequestBody: a() content type, b() length, a(g) write. */
public abstract class ah {
    public abstract aa a();

    public long b() throws IOException {
        return -1;
    }

    public abstract void a(g sink) throws IOException;

    public static ah a(aa type, File file) {
        return wrap(RequestBody.create(type == null ? null : type.real, file));
    }

    static ah wrap(final RequestBody body) {
        if (body == null) {
            return null;
        }
        return new Wrapped(body);
    }

    RequestBody toReal() {
        if (this instanceof Wrapped) {
            return ((Wrapped) this).body;
        }
        final ah self = this;
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                aa type = self.a();
                return type == null ? null : type.real;
            }

            @Override
            public long contentLength() throws IOException {
                return self.b();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                self.a(new g(sink));
            }
        };
    }

    static final class Wrapped extends ah {
        final RequestBody body;

        Wrapped(RequestBody body) {
            this.body = body;
        }

        @Override
        public aa a() {
            MediaType type = body.contentType();
            return type == null ? null : new aa(type);
        }

        @Override
        public long b() throws IOException {
            return body.contentLength();
        }

        @Override
        public void a(g sink) throws IOException {
            body.writeTo(sink.real);
        }
    }
}
