/*
 * Stand-in: the app calls OkHttp 2 and Okio under obfuscated names that no registry serves.
 * This class keeps only the members the app calls and hands each on to the real
 * com.squareup.okhttp 2.7.5 / okio.
 */
package b;

import okio.GzipSink;

/** GzipSink over a g. */
public final class m {
    final GzipSink real;

    public m(g sink) {
        this.real = new GzipSink(sink.real);
    }
}
