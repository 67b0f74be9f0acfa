// In-memory replacement for the Hyphenate chat SDK (its native libraries can't run under Robolectric): the members this app calls.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/** Incoming messages, pass-through (CMD) messages and read receipts for messages this user sent. */
public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    default void onCmdMessageReceived(List<EMMessage> messages) {
    }

    default void onMessageRead(List<EMMessage> messages) {
    }
}
