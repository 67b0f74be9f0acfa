// In-memory replacement for the Hyphenate chat SDK (its native libraries can't run under Robolectric): the members this app calls.
package com.hyphenate.chat;

/**
 * A body with an attachment: the file on this device (local URL) and where the receiver fetches it
 * (remote URL). The in-memory server keeps no copies, so an uploaded file's remote URL is the
 * sender's path (or an http URL a test delivers), and a download copies from there.
 */
public abstract class EMFileMessageBody extends EMMessageBody {
    private String localUrl;
    private String remoteUrl;

    protected EMFileMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalUrl() { return localUrl; }

    public void setLocalUrl(String localUrl) { this.localUrl = localUrl; }

    public String getRemoteUrl() { return remoteUrl; }

    public void setRemoteUrl(String remoteUrl) { this.remoteUrl = remoteUrl; }

    public String getFileName() {
        String path = localUrl != null ? localUrl : remoteUrl;
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }
}
