// In-memory replacement for the Hyphenate chat SDK (its native libraries can't run under Robolectric): the members this app calls.
package com.hyphenate.chat;

/** A file shared in a group. The app has no group chats; only its group listener names this type. */
public class EMMucSharedFile {
}
