/*
 * Stand-in: the app calls OkHttp 2 and Okio under obfuscated names that no registry serves.
 * This class keeps only the members the app calls and hands each on to the real
 * com.squareup.okhttp 2.7.5 / okio.
 */
package com.a.a;

import com.squareup.okhttp.Response;

/** Response: a(name) header, f() body. */
public final class al {
    final Response real;

    al(Response real) {
        this.real = real;
    }

    public String a(String name) {
        return real.header(name);
    }

    public an f() {
        return new an(real.body());
    }
}
