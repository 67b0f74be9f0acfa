// Stand-in for the JPush Android SDK (not served by Maven): the members this app calls.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.security.SecureRandom;

/**
 * No push server is reached. init() registers this install: the first time it makes a
 * registration id, keeps it in the app's SharedPreferences (so it lasts until the app's data is
 * cleared) and tells the app's receivers with the REGISTRATION broadcast, as the SDK does.
 */
public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static final String PREFS = "cn.jpush.android.prefs";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_REGISTRATION_ID, "");
        if (id.isEmpty()) {
            id = newRegistrationId();
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
            Intent intent = new Intent("cn.jpush.android.intent.REGISTRATION");
            intent.setPackage(app.getPackageName());
            intent.putExtra("cn.jpush.android.REGISTRATION_ID", id);
            app.sendBroadcast(intent);
        }
        if (debugMode) Log.d(TAG, "registered, id " + id);
    }

    /** The id of this install, or "" before init() first ran. */
    public static String getRegistrationID(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REGISTRATION_ID, "");
    }

    /** A random id of 19 hex digits. */
    private static String newRegistrationId() {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 19; i++) sb.append(Character.forDigit(random.nextInt(16), 16));
        return sb.toString();
    }
}
