/*
 * Stand-in: the app calls OkHttp 2 and Okio under obfuscated names that no registry serves.
 * This class keeps only the members the app calls and hands each on to the real
 * com.squareup.okhttp 2.7.5 / okio.
 */
package b;

import okio.Okio;

/** Okio: a(m) buffers a gzip sink. */
public final class p {
    private p() {
    }

    public static g a(m sink) {
        return new g(Okio.buffer(sink.real));
    }
}
