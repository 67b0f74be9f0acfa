// Stand-in for LitePal 3.x (not served by Maven): the members this app calls.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.callback.FindMultiCallback;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs a find on a background thread once listen() is called, and hands the rows to the callback
 * on the main thread.
 */
public class FindMultiExecutor<T> {

    private final Callable<List<T>> query;

    public FindMultiExecutor(Callable<List<T>> query) {
        this.query = query;
    }

    public void listen(final FindMultiCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<T> result;
            try {
                result = query.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            final List<T> rows = result;
            main.post(() -> callback.onFinish(rows));
        }, "litepal-find").start();
    }
}
