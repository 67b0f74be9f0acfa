// In-memory replacement for the Hyphenate chat SDK (its native libraries can't run under Robolectric): the members this app calls.
package com.hyphenate.chat;

/** The content of a message; its subclass matches EMMessage.getType(). */
public abstract class EMMessageBody {
}
