// In-memory replacement for the Hyphenate chat SDK (its native libraries can't run under Robolectric): the members this app calls.
package com.hyphenate.chat;

/** A pass-through (command) message: an action name, never shown as a chat row. */
public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
