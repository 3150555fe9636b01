/*
 * Stand-in: the app calls OkHttp 2 and Okio under obfuscated names that no registry serves.
 * This class keeps only the members the app calls and hands each on to the real
 * com.squareup.okhttp 2.7.5 / okio.
 */
package com.a.a;

import java.io.IOException;

/** Interceptor with its chain a_2: a() the request, a(request) proceeds. */
public interface z {
    al a(a_2 chain) throws IOException;

    interface a_2 {
        af a();

        al a(af request) throws IOException;
    }
}
