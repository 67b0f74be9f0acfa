// In-memory replacement for the Hyphenate chat SDK (its native libraries can't run under Robolectric): the members this app calls.
package com.hyphenate;

/** Result of a login, a send or an attachment download; called on the client's worker thread. */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    default void onProgress(int progress, String status) {
    }
}
