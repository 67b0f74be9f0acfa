/*
 * Receives JPush broadcasts and acts on them by action string. Custom messages and notifications
 * carry a JSON extra that Gson parses into a JPushBean, which is posted on the default EventBus
 * inside a PushEvent. Notifications of two types also play a sound or speak their text, and an
 * opened notification starts the app's MainActivity with the bean attached. Registration,
 * rich-push and connection broadcasts are only logged, and printBundle renders all extras for the
 * debug log.
 */
package hzy.app.jpushlibrary.jpush;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.google.gson.Gson;

import hzy.app.networklibrary.base.App;
import hzy.app.networklibrary.util.voice.SpeechUtils;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    /**
     * Vibrates for 500 ms using the application instance from App.Companion.instance() instead of
     * a passed Context, only when VIBRATE is granted; any exception is printed and dropped.
     */
    private void vibrator() {
        try {
            if (ActivityCompat.checkSelfPermission(App.Companion.instance(), Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
                Vibrator vibrator = (Vibrator) App.Companion.instance().getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The whole body sits in one try, so a Gson parse error, a missing MainActivity class or a
     * failed activity start is printed and the receiver still returns normally.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // Broadcasts without extras are ignored before any logging or action check.
            if (bundle == null) {
                return;
            }
            Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));


            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.EXTRA"));

                String msg = bundle.getString("cn.jpush.android.EXTRA");
                // A missing or empty extra is skipped, so no PushEvent is posted for it.
                if (!TextUtils.isEmpty(msg)) {
                    JPushBean jPushBean = new Gson().fromJson(msg, JPushBean.class);
                    PushEvent pushEvent = new PushEvent();
                    pushEvent.setjPushBean(jPushBean);
                    EventBus.getDefault().post(pushEvent);
                }

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                String msg = bundle.getString("cn.jpush.android.EXTRA");
                if (!TextUtils.isEmpty(msg)) {
                    JPushBean jPushBean = new Gson().fromJson(msg, JPushBean.class);

                    PushEvent pushEvent = new PushEvent();
                    pushEvent.setjPushBean(jPushBean);
                    // The event is posted before the type check, so subscribers get every
                    // notification whatever its type.
                    EventBus.getDefault().post(pushEvent);
                    // Only types 17 and 28 trigger audio; playVoice is called with isVibrator
                    // false, and null or empty content reaches speakText as an empty string.
                    if (jPushBean.getType() == 17 || jPushBean.getType() == 28) {
                        if ("chinasjapp.hzy.app".equals(context.getPackageName())) {//该包名播放本地提示音，其余用语音播报
                            AudioVibratorUtils.playVoice(context, true, AudioVibratorUtils.TYPE_XINDINGDAN, false);
                        } else {
                            SpeechUtils.INSTANCE.speakText(context.getApplicationContext(), TextUtils.isEmpty(jPushBean.getContent()) ? "" : jPushBean.getContent(), 1);
                        }
                    }
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
                String msg = bundle.getString("cn.jpush.android.EXTRA");
                // Unlike the two branches above, the extra is parsed here without an emptiness
                // check.
                JPushBean jPushBean = new Gson().fromJson(msg, JPushBean.class);
                //打开自定义的Activity
                Class clz = Class.forName(context.getPackageName() + ".MainActivity");
                Intent i = new Intent(context, clz);
                i.putExtra("action", jPushBean);
                // NEW_TASK is required because a receiver's Context is not an Activity; CLEAR_TOP
                // finishes any activities above MainActivity when it is already in the task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // A missing connection flag reads as false.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Reads the notification ID as an int and the connection flag as a boolean, expands the
        // extra into one line per JSON key, and prints any other key through Bundle.get. For the
        // extra {"type":17} the output gains "\nkey:cn.jpush.android.EXTRA, value: [type - 17]".
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty extra only logs an info line and is left out of the output.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:").append(key).append(", value: [")
                                .append(myKey).append(" - ").append(json.optString(myKey)).append("]");
                    }
                } catch (JSONException e) {
                    // Invalid JSON logs an error, and the loop goes on with the remaining keys.
                    Logger.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.get(key));
            }
        }
        return sb.toString();
    }
}
