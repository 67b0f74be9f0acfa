// In-memory replacement for the Hyphenate chat SDK (its native libraries can't run under Robolectric): the members this app calls.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The messages with one peer. All of them are stored (the SDK's local database); the ones loaded so
 * far (new ones, and pages taken with loadMoreMsgFromDB) are what getAllMessages returns. Both lists
 * are in time order, oldest first.
 */
public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private static final Comparator<EMMessage> BY_TIME = new Comparator<EMMessage>() {
        @Override
        public int compare(EMMessage a, EMMessage b) {
            return Long.compare(a.getMsgTime(), b.getMsgTime());
        }
    };

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> stored = new ArrayList<>();
    private final List<EMMessage> loaded = new ArrayList<>();
    private volatile String extField = "";

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    public String conversationId() { return id; }

    public EMConversationType getType() { return type; }

    /** Free text the app keeps with the conversation (it stores JSON there). */
    public String getExtField() { return extField; }

    public void setExtField(String extField) { this.extField = extField == null ? "" : extField; }

    public synchronized int getAllMsgCount() { return stored.size(); }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : stored) if (message.isUnread()) count++;
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : stored) message.setUnread(false);
    }

    public synchronized EMMessage getLastMessage() {
        return stored.isEmpty() ? null : stored.get(stored.size() - 1);
    }

    /** The messages loaded so far, oldest first. */
    public synchronized List<EMMessage> getAllMessages() { return new ArrayList<>(loaded); }

    /**
     * Loads up to pageSize stored messages older than startMsgId (an empty id: the newest ones),
     * adds them to the loaded ones and returns them, oldest first.
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = stored.size();
        if (startMsgId != null && !startMsgId.isEmpty()) {
            end = indexOf(stored, startMsgId);
            if (end < 0) return new ArrayList<>();
        }
        List<EMMessage> page = new ArrayList<>(stored.subList(Math.max(0, end - Math.max(0, pageSize)), end));
        for (EMMessage message : page) {
            if (indexOf(loaded, message.getMsgId()) < 0) loaded.add(message);
        }
        Collections.sort(loaded, BY_TIME);
        return page;
    }

    public synchronized void removeMessage(String msgId) {
        remove(stored, msgId);
        remove(loaded, msgId);
    }

    /** Stores a new message (loaded at once), or replaces the stored one with the same id. */
    synchronized void save(EMMessage message) {
        put(stored, message);
        put(loaded, message);
    }

    synchronized EMMessage getMessage(String msgId) {
        int index = indexOf(stored, msgId);
        return index < 0 ? null : stored.get(index);
    }

    private static int indexOf(List<EMMessage> list, String msgId) {
        for (int i = 0; i < list.size(); i++) if (list.get(i).getMsgId().equals(msgId)) return i;
        return -1;
    }

    private static void put(List<EMMessage> list, EMMessage message) {
        int index = indexOf(list, message.getMsgId());
        if (index >= 0) list.set(index, message); else list.add(message);
        Collections.sort(list, BY_TIME);
    }

    private static void remove(List<EMMessage> list, String msgId) {
        int index = indexOf(list, msgId);
        if (index >= 0) list.remove(index);
    }
}
