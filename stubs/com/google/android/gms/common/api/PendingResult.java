// Stand-in for Google Play services: a result that is ready when it is made; its callback is
// called later on the main looper.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R> {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<R> callback) {
        handler.post(() -> callback.onResult(result));
    }
}
