/*
 * Stand-in: the app calls OkHttp 2 and Okio under obfuscated names that no registry serves.
 * This class keeps only the members the app calls and hands each on to the real
 * com.squareup.okhttp 2.7.5 / okio.
 */
package com.a.a;

import com.squareup.okhttp.Request;

/** Request: a(name) header, d() method, f() body, g() new builder; builder a_2. */
public final class af {
    final Request real;
    private final ah body;

    af(Request real, ah body) {
        this.real = real;
        this.body = body;
    }

    public String a(String name) {
        return real.header(name);
    }

    public String d() {
        return real.method();
    }

    public ah f() {
        return body;
    }

    public a_2 g() {
        return new a_2(real.newBuilder(), body);
    }

    @Override
    public String toString() {
        return real.toString();
    }

    /** Request.Builder. */
    public static class a_2 {
        private final Request.Builder real;
        private ah body;

        public a_2() {
            this(new Request.Builder(), null);
        }

        a_2(Request.Builder real, ah body) {
            this.real = real;
            this.body = body;
        }

        public a_2 a(String url) {
            real.url(url);
            return this;
        }

        public a_2 a(String name, String value) {
            real.header(name, value);
            return this;
        }

        public a_2 a(ah body) {
            return a("POST", body);
        }

        public a_2 a(String method, ah body) {
            this.body = body;
            real.method(method, body == null ? null : body.toReal());
            return this;
        }

        public af b() {
            return new af(real.build(), body);
        }
    }
}
