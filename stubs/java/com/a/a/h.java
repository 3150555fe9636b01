/*
 * Stand-in: the app calls OkHttp 2 and Okio under obfuscated names that no registry serves.
 * This class keeps only the members the app calls and hands each on to the real
 * com.squareup.okhttp 2.7.5 / okio.
 */
package com.a.a;

import java.io.IOException;

/** Callback: a(request, e) on failure, a(response) on a response. */
public interface h {
    void a(af request, IOException e);

    void a(al response) throws IOException;
}
