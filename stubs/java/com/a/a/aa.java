/*
 * Stand-in: the app calls OkHttp 2 and Okio under obfuscated names that no registry serves.
 * This class keeps only the members the app calls and hands each on to the real
 * com.squareup.okhttp 2.7.5 / okio.
 */
package com.a.a;

import com.squareup.okhttp.MediaType;

/** MediaType. */
public final class aa {
    final MediaType real;

    aa(MediaType real) {
        this.real = real;
    }

    public static aa a(String type) {
        MediaType parsed = MediaType.parse(type);
        return parsed == null ? null : new aa(parsed);
    }

    @Override
    public String toString() {
        return real.toString();
    }
}
