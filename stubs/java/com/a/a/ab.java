/*
 * Stand-in: the app calls OkHttp 2 and Okio under obfuscated names that no registry serves.
 * This class keeps only the members the app calls and hands each on to the real
 * com.squareup.okhttp 2.7.5 / okio.
 */
package com.a.a;

import com.squareup.okhttp.MultipartBuilder;

/** MultipartBuilder; e is the form type. */
public class ab {
    public static final aa e = new aa(MultipartBuilder.FORM);

    private final MultipartBuilder real = new MultipartBuilder();

    public ab a(aa type) {
        real.type(type.real);
        return this;
    }

    public ab a(String name, String value) {
        real.addFormDataPart(name, value == null ? "" : value);
        return this;
    }

    public ab a(String name, String filename, ah body) {
        real.addFormDataPart(name, filename, body.toReal());
        return this;
    }

    public ah a() {
        return ah.wrap(real.build());
    }
}
