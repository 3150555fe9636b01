/*
 * Stand-in: the app calls OkHttp 2 and Okio under obfuscated names that no registry serves.
 * This class keeps only the members the app calls and hands each on to the real
 * com.squareup.okhttp 2.7.5 / okio.
 */
package b;

import java.io.Closeable;
import java.io.IOException;

import okio.BufferedSink;

/** BufferedSink. */
public final class g implements Closeable {
    public final BufferedSink real;

    public g(BufferedSink real) {
        this.real = real;
    }

    @Override
    public void close() throws IOException {
        real.close();
    }
}
