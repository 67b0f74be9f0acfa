// In-memory replacement for the Hyphenate chat SDK (its native libraries can't run under Robolectric): the members this app calls.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;

/** Contacts. The app keeps no friend list on the chat server; only the listener is set. */
public class EMContactManager {
    private volatile EMContactListener listener;

    public void setContactListener(EMContactListener listener) {
        this.listener = listener;
    }
}
