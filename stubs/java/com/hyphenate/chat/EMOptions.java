// In-memory replacement for the Hyphenate chat SDK (its native libraries can't run under Robolectric): the members this app calls.
package com.hyphenate.chat;

/** Client settings given to EMClient.init. */
public class EMOptions {
    private boolean acceptInvitationAlways;
    private boolean autoAcceptGroupInvitation;
    private boolean autoTransferMessageAttachments = true;
    private boolean autoDownloadThumbnail = true;
    private boolean autoLogin = true;
    private boolean requireAck = true;

    public boolean getAcceptInvitationAlways() { return acceptInvitationAlways; }

    public void setAcceptInvitationAlways(boolean value) { acceptInvitationAlways = value; }

    public boolean isAutoAcceptGroupInvitation() { return autoAcceptGroupInvitation; }

    public void setAutoAcceptGroupInvitation(boolean value) { autoAcceptGroupInvitation = value; }

    /** Whether a sent file body is uploaded, i.e. gets a remote URL the receiver can fetch. */
    public boolean isAutoTransferMessageAttachments() { return autoTransferMessageAttachments; }

    public void setAutoTransferMessageAttachments(boolean value) { autoTransferMessageAttachments = value; }

    /** Kept as set: this replacement has no separate thumbnail download. */
    public boolean isAutoDownloadThumbnail() { return autoDownloadThumbnail; }

    public void setAutoDownloadThumbnail(boolean value) { autoDownloadThumbnail = value; }

    public boolean getAutoLogin() { return autoLogin; }

    public void setAutoLogin(boolean value) { autoLogin = value; }

    /** Whether read receipts (ackMessageRead) are kept. */
    public boolean getRequireAck() { return requireAck; }

    public void setRequireAck(boolean value) { requireAck = value; }
}
