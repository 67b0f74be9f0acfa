// In-memory replacement for the Hyphenate chat SDK (its native libraries can't run under Robolectric): the members this app calls.
package com.hyphenate.chat;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Messages and conversations, kept in memory for the process, per logged-in user. Sends settle on
 * the client's worker thread; incoming messages arrive through {@link #receive(EMMessage)}, the
 * replacement's delivery entry (called by a test or a server side), and read receipts for sent
 * messages through {@link #receiveReadAck(String)}.
 */
public class EMChatManager {
    private final EMClient client;
    /** user name -> (conversation id -> conversation); "" holds what is sent before any login. */
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    private synchronized Map<String, EMConversation> conversations() {
        String user = client.getCurrentUser();
        Map<String, EMConversation> map = conversationsByUser.get(user == null ? "" : user);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversationsByUser.put(user == null ? "" : user, map);
        }
        return map;
    }

    public EMConversation getConversation(String id) {
        return getConversation(id, EMConversation.EMConversationType.Chat, false);
    }

    /** The stored conversation, created (empty) when asked to; otherwise null if there is none. */
    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        if (id == null) return null;
        Map<String, EMConversation> map = conversations();
        EMConversation conversation = map.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id, type == null ? EMConversation.EMConversationType.Chat : type);
            map.put(id, conversation);
        }
        return conversation;
    }

    private EMConversation conversationOf(EMMessage message, boolean create) {
        EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.GroupChat
                ? EMConversation.EMConversationType.GroupChat
                : message.getChatType() == EMMessage.ChatType.ChatRoom
                ? EMConversation.EMConversationType.ChatRoom : EMConversation.EMConversationType.Chat;
        return getConversation(message.conversationId(), type, create);
    }

    /** The current user's conversations by id (a copy). */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations());
    }

    /** Loads the conversations into memory: they are kept in memory for the process, so all are loaded. */
    public void loadAllConversations() {
    }

    /** Removes the conversation (with its messages, which live only in it). */
    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        // The deleteMessages flag is ignored in this stub: the messages always go with the
        // conversation, unlike the SDK, which keeps them in its local database when the flag is
        // false.
        return conversations().remove(id) != null;
    }

    /** The current user's message with this id, in any conversation, or null. */
    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations().values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) return message;
        }
        return null;
    }

    /** Stores the message over the stored one with the same id; false when it is not stored. */
    public boolean updateMessage(EMMessage message) {
        EMConversation conversation = conversationOf(message, false);
        if (conversation == null || conversation.getMessage(message.getMsgId()) == null) return false;
        conversation.save(message);
        return true;
    }

    /** Sends a read receipt for a received message: it is marked acked (when the options require acks). */
    public void ackMessageRead(String to, String msgId) {
        if (!client.getOptions().getRequireAck()) return;
        EMConversation conversation = getConversation(to);
        EMMessage message = conversation != null ? conversation.getMessage(msgId) : getMessage(msgId);
        if (message != null && message.direct() == EMMessage.Direct.RECEIVE) message.setAcked(true);
    }

    public void setVoiceMessageListened(EMMessage message) {
        if (message != null) message.setListened(true);
    }

    /**
     * Stores the message in its conversation (created on demand, keyed by the peer id), sets it
     * INPROGRESS, then on the worker thread uploads its attachment and sets SUCCESS and calls the
     * message's status callback onSuccess; without a logged-in user it fails (FAIL, onError).
     * Sending a stored message again (a retry) sends it in place.
     */
    public void sendMessage(final EMMessage message) {
        final String user = client.getCurrentUser();
        if (message.getFrom() == null) message.setFrom(user);
        message.setStatus(EMMessage.Status.INPROGRESS);
        conversationOf(message, true).save(message);
        client.runOnWorker(() -> {
            EMCallBack callback = message.getMessageStatusCallback();
            if (user == null) {
                message.setStatus(EMMessage.Status.FAIL);
                if (callback != null) callback.onError(EMClient.ERROR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (client.getOptions().isAutoTransferMessageAttachments()) upload(message);
            message.setStatus(EMMessage.Status.SUCCESS);
            if (callback != null) callback.onSuccess();
        });
    }

    /** The in-memory server keeps no copies: a sent file's remote URL is its path on this device. */
    private void upload(EMMessage message) {
        if (!(message.getBody() instanceof EMFileMessageBody)) return;
        EMFileMessageBody body = (EMFileMessageBody) message.getBody();
        if (body.getRemoteUrl() == null) body.setRemoteUrl(body.getLocalUrl());
        if (body instanceof EMVideoMessageBody) {
            EMVideoMessageBody video = (EMVideoMessageBody) body;
            if (video.getLocalThumb() == null || video.getLocalThumb().isEmpty()) {
                video.setLocalThumb(makeThumbnail(video.getLocalUrl(), message.getMsgId()));
            }
            if (video.getThumbnailUrl() == null) video.setThumbnailUrl(video.getLocalThumb());
        }
    }

    /** A JPEG frame of the video in the cache folder, or null when none can be made. */
    private String makeThumbnail(String videoPath, String msgId) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) return null;
        File file = new File(cacheDir(), "thumb_" + msgId + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    private File cacheDir() {
        File base = client.getContext() != null ? client.getContext().getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(base, "chat");
        dir.mkdirs();
        return dir;
    }

    /**
     * Fetches the attachment on the worker thread: an http(s) remote URL is downloaded to the cache
     * folder, a local one is used in place; the body's local URL then points at the file, the
     * message is SUCCESS and its status callback hears onSuccess (else FAIL and onError).
     */
    public void downloadAttachment(final EMMessage message) {
        client.runOnWorker(() -> {
            EMCallBack callback = message.getMessageStatusCallback();
            String error = null;
            try {
                if (!(message.getBody() instanceof EMFileMessageBody)) throw new IOException("no attachment");
                fetch((EMFileMessageBody) message.getBody(), message.getMsgId());
            } catch (IOException e) {
                error = e.toString();
            }
            message.setStatus(error == null ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
            if (callback != null) {
                if (error == null) callback.onSuccess(); else callback.onError(EMClient.ERROR_ATTACHMENT, error);
            }
        });
    }

    private void fetch(EMFileMessageBody body, String msgId) throws IOException {
        String remote = body.getRemoteUrl();
        if (remote == null || remote.isEmpty()) throw new FileNotFoundException("no remote url");
        File file;
        if (remote.startsWith("http://") || remote.startsWith("https://")) {
            String name = remote.replaceAll("[?#].*", "");
            file = new File(cacheDir(), msgId + "_" + name.substring(name.lastIndexOf('/') + 1));
            try (InputStream in = new URL(remote).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
        } else {
            file = new File(remote.startsWith("file://") ? remote.substring(7) : remote);
            if (!file.isFile()) throw new FileNotFoundException(remote);
        }
        body.setLocalUrl(file.getPath());
    }

    /** Adds a listener for incoming messages and read receipts; adding the same one again does nothing. */
    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) messageListeners.add(listener);
    }

    /**
     * The replacement's delivery entry: a message arriving for the logged-in user (built with
     * EMMessage.createReceiveMessage; a missing "to" means this user). It is stored in its
     * conversation (keyed by the sender, or by the group id), unless it is a CMD message, and the
     * message listeners hear onMessageReceived (onCmdMessageReceived) on the worker thread. Returns
     * false, delivering nothing, when no one is logged in or it is addressed to another user.
     */
    public boolean receive(EMMessage message) {
        String user = client.getCurrentUser();
        if (user == null || message.direct() != EMMessage.Direct.RECEIVE) return false;
        if (message.getTo() == null) message.setTo(user);
        if (message.getChatType() == EMMessage.ChatType.Chat && !user.equals(message.getTo())) return false;
        message.setStatus(EMMessage.Status.SUCCESS);
        final boolean cmd = message.getType() == EMMessage.Type.CMD;
        if (!cmd) conversationOf(message, true).save(message);
        final List<EMMessage> messages = new ArrayList<>(Collections.singletonList(message));
        client.runOnWorker(() -> {
            for (EMMessageListener listener : messageListeners) {
                if (cmd) listener.onCmdMessageReceived(messages); else listener.onMessageReceived(messages);
            }
        });
        return true;
    }

    /**
     * Delivery entry for a read receipt: the peer has read this user's sent message msgId. The
     * message is marked acked and the listeners hear onMessageRead; false if no such sent message.
     */
    public boolean receiveReadAck(String msgId) {
        EMMessage message = getMessage(msgId);
        if (message == null || message.direct() != EMMessage.Direct.SEND) return false;
        message.setAcked(true);
        final List<EMMessage> messages = new ArrayList<>(Collections.singletonList(message));
        client.runOnWorker(() -> {
            for (EMMessageListener listener : messageListeners) listener.onMessageRead(messages);
        });
        return true;
    }
}
