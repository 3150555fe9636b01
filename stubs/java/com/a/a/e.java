/*
 * Stand-in: the app calls OkHttp 2 and Okio under obfuscated names that no registry serves.
 * This class keeps only the members the app calls and hands each on to the real
 * com.squareup.okhttp 2.7.5 / okio.
 */
package com.a.a;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/** Call: a(callback) enqueues. */
public final class e {
    private final Call real;

    e(Call real) {
        this.real = real;
    }

    public void a(final h callback) {
        real.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException ex) {
                callback.a(new af(request, ah.wrap(request.body())), ex);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                callback.a(new al(response));
            }
        });
    }
}
