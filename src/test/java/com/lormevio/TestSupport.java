/*
 * Gives tests one shared backend, started lazily, and a polling wait that drains the main looper
 * until a condition holds. Tests that talk to the server call backend() first, so the server
 * address property is set before the app sends anything.
 */
package com.lormevio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import backend.FundBackend;

/** Starts the backend stand-in once and waits on the main looper for the app's responses. */
public final class TestSupport {
    private static FundBackend backend;

    private TestSupport() {
    }

    /** The backend stand-in on a free port of this machine, with the app's client pointed at it. */
    public static synchronized FundBackend backend() {
        if (backend == null) {
            // Port 0 lets the backend take any free port, which port() then reports for the
            // address.
            backend = FundBackend.start(0);
            System.setProperty("lormevio.server", "http://127.0.0.1:" + backend.port());
        }
        return backend;
    }

    /** Runs the main looper until the condition holds (responses arrive on OkHttp's threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Idling runs callbacks already posted to the main thread, such as response handlers,
            // before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and returns without failing.
                Thread.currentThread().interrupt();
                return;
            }
        }
        fail("timed out waiting on the main looper");
    }
}
