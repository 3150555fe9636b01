/*
 * Stand-in: the app calls OkHttp 2 and Okio under obfuscated names that no registry serves.
 * This class keeps only the members the app calls and hands each on to the real
 * com.squareup.okhttp 2.7.5 / okio.
 */
package com.a.a;

import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

/** ResponseBody: f() is the text. */
public final class an {
    private final ResponseBody real;

    an(ResponseBody real) {
        this.real = real;
    }

    public String f() throws IOException {
        return real.string();
    }
}
