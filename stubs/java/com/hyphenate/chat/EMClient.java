// In-memory replacement for the Hyphenate chat SDK (its native libraries can't run under Robolectric): the members this app calls.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The chat client: one per process. Login, sends, downloads and listener calls run on one worker
 * thread, in order, like the SDK's callbacks (never on the main thread).
 */
public class EMClient {
    /** Error codes passed to EMCallBack.onError. */
    static final int ERROR_INVALID_USER_NAME = 101;
    static final int ERROR_NOT_LOGGED_IN = 201;
    static final int ERROR_ATTACHMENT = 400;

    private static final EMClient INSTANCE = new EMClient();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "EMClient-worker");
        thread.setDaemon(true);
        return thread;
    });
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMContactManager contactManager = new EMContactManager();
    private volatile Context context;
    private volatile EMOptions options = new EMOptions();
    private volatile boolean debugMode;
    private volatile String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        this.context = context == null ? null : context.getApplicationContext();
        if (options != null) this.options = options;
    }

    public void setDebugMode(boolean debugMode) {
        // In this stub the flag only makes a successful login print one line to standard output,
        // unlike the SDK, whose debug mode turns on its own log output.
        this.debugMode = debugMode;
    }

    /**
     * Logs in on the worker thread. Any non-empty user name is accepted (the in-memory server keeps
     * no accounts, so the password is not checked); that user becomes the current user, with their
     * own conversations, and the connection listeners hear onConnected.
     */
    public void login(final String username, String password, final EMCallBack callback) {
        worker.execute(() -> {
            if (username == null || username.isEmpty()) {
                if (callback != null) callback.onError(ERROR_INVALID_USER_NAME, "user name is empty");
                return;
            }
            currentUser = username;
            if (debugMode) System.out.println("EMClient: logged in as " + username);
            for (EMConnectionListener listener : connectionListeners) listener.onConnected();
            if (callback != null) callback.onSuccess();
        });
    }

    /** The logged-in user name, or null before the first login. */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) connectionListeners.add(listener);
    }

    Context getContext() {
        return context;
    }

    EMOptions getOptions() {
        return options;
    }

    void runOnWorker(Runnable task) {
        worker.execute(task);
    }
}
