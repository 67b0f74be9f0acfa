// In-memory replacement for the Hyphenate chat SDK (its native libraries can't run under Robolectric): the members this app calls.
package com.hyphenate.chat;

public class EMImageMessageBody extends EMFileMessageBody {
    private final boolean sendOriginalImage;

    public EMImageMessageBody(String localUrl, boolean sendOriginalImage) {
        super(localUrl);
        this.sendOriginalImage = sendOriginalImage;
    }

    public boolean isSendOriginalImage() { return sendOriginalImage; }
}
