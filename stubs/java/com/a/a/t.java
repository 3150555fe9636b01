/*
 * Stand-in: the app calls OkHttp 2 and Okio under obfuscated names that no registry serves.
 * This class keeps only the members the app calls and hands each on to the real
 * com.squareup.okhttp 2.7.5 / okio.
 */
package com.a.a;

import com.squareup.okhttp.FormEncodingBuilder;

/** FormEncodingBuilder: a(name, value) adds, a() builds. */
public class t {
    private final FormEncodingBuilder real = new FormEncodingBuilder();

    public t a(String name, String value) {
        real.add(name, value == null ? "" : value);
        return this;
    }

    public ah a() {
        return ah.wrap(real.build());
    }
}
