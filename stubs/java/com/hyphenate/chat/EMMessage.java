// In-memory replacement for the Hyphenate chat SDK (its native libraries can't run under Robolectric): the members this app calls.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One chat message. Send messages come from the create*SendMessage factories (from = the logged-in
 * user, to = the peer); an incoming one is built with createReceiveMessage and handed to
 * EMChatManager.receive.
 */
public class EMMessage {
    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    public enum Direct { SEND, RECEIVE }

    private static final AtomicLong LAST_ID = new AtomicLong(System.currentTimeMillis() * 1000);

    private String msgId = String.valueOf(LAST_ID.incrementAndGet());
    private long msgTime = System.currentTimeMillis();
    private String from;
    private String to;
    private final Type type;
    private final Direct direct;
    private EMMessageBody body;
    private ChatType chatType = ChatType.Chat;
    private volatile Status status = Status.CREATE;
    private volatile boolean acked;
    private volatile boolean listened;
    private volatile boolean unread;
    private volatile EMCallBack statusCallback;
    private final Map<String, Object> attributes = new HashMap<>();

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    private static EMMessage send(Type type, EMMessageBody body, String to) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMClient.getInstance().getCurrentUser();
        message.to = to;
        message.body = body;
        return message;
    }

    /** An incoming message, unread; set from, to and the body, then deliver it with EMChatManager.receive. */
    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.RECEIVE);
        message.unread = true;
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return send(Type.TXT, new EMTextMessageBody(content), to);
    }

    public static EMMessage createLocationSendMessage(double latitude, double longitude, String address, String to) {
        return send(Type.LOCATION, new EMLocationMessageBody(address, latitude, longitude), to);
    }

    /** Null when the recording file does not exist. */
    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String to) {
        return isFile(filePath) ? send(Type.VOICE, new EMVoiceMessageBody(filePath, timeLength), to) : null;
    }

    /** Null when the image file does not exist. */
    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String to) {
        return isFile(filePath) ? send(Type.IMAGE, new EMImageMessageBody(filePath, sendOriginalImage), to) : null;
    }

    /** Null when the video file does not exist; a null thumbPath has the thumbnail made on send. */
    public static EMMessage createVideoSendMessage(String videoPath, String thumbPath, int timeLength, String to) {
        return isFile(videoPath) ? send(Type.VIDEO, new EMVideoMessageBody(videoPath, thumbPath, timeLength), to) : null;
    }

    private static boolean isFile(String path) {
        return path != null && !path.isEmpty() && new File(path).isFile();
    }

    public String getMsgId() { return msgId; }

    public void setMsgId(String msgId) { this.msgId = msgId; }

    public long getMsgTime() { return msgTime; }

    public void setMsgTime(long msgTime) { this.msgTime = msgTime; }

    public String getFrom() { return from; }

    public void setFrom(String from) { this.from = from; }

    public String getTo() { return to; }

    public void setTo(String to) { this.to = to; }

    public Type getType() { return type; }

    public EMMessageBody getBody() { return body; }

    public void addBody(EMMessageBody body) { this.body = body; }

    public ChatType getChatType() { return chatType; }

    public void setChatType(ChatType chatType) { this.chatType = chatType; }

    public Direct direct() { return direct; }

    /** The peer for a one-to-one chat (to when sent, from when received); the group id otherwise. */
    public String conversationId() {
        return chatType == ChatType.Chat && direct == Direct.RECEIVE ? from : to;
    }

    public Status status() { return status; }

    public void setStatus(Status status) { this.status = status; }

    /** The callback told how a send or an attachment download of this message ends. */
    public void setMessageStatusCallback(EMCallBack callback) { this.statusCallback = callback; }

    EMCallBack getMessageStatusCallback() { return statusCallback; }

    /** Read receipt: for a sent message the peer has read it, for a received one a receipt went back. */
    public boolean isAcked() { return acked; }

    void setAcked(boolean acked) { this.acked = acked; }

    public boolean isListened() { return listened; }

    void setListened(boolean listened) { this.listened = listened; }

    public boolean isUnread() { return unread; }

    public void setUnread(boolean unread) { this.unread = unread; }

    public void setAttribute(String name, String value) {
        synchronized (attributes) { attributes.put(name, value); }
    }

    /** The string attribute, or defaultValue when it is missing or not a string. */
    public String getStringAttribute(String name, String defaultValue) {
        synchronized (attributes) {
            Object value = attributes.get(name);
            return value instanceof String ? (String) value : defaultValue;
        }
    }
}
