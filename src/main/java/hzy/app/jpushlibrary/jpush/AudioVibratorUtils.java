/*
 * Plays one bundled notification sound through a single shared SoundPool and can vibrate
 * afterwards. The first playVoice call builds the pool, loads the sample and plays it once loading
 * completes; later calls reuse the pool. Both paths reach play on the main looper after a 20 ms
 * delay, and play scales the volume to the current music-stream level.
 */
package hzy.app.jpushlibrary.jpush;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import hzy.app.jpushlibrary.R;

import java.util.HashMap;

/**
 * <pre>
 * desc   : 声音和震动
 * </pre>
 */
public class AudioVibratorUtils {

    /**
     * Both statics are set together on the first playVoice call and reused by every later call;
     * nothing here releases the pool.
     */
    private static SoundPool soundPool;
    private static HashMap<Integer, Integer> hashMap;

    public static final int TYPE_XINDINGDAN = 1;

    @SuppressLint("UseSparseArrays")
    public static void playVoice(final Context mContext, final boolean enableVoice, final int type, final boolean isVibrator) {
        try {
            if (soundPool == null) {
                // At most one simultaneous stream, on the music stream type; the last argument is
                // the sample-rate-converter quality, 0 being the default.
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                hashMap = new HashMap<>();
                hashMap.put(TYPE_XINDINGDAN, soundPool.load(mContext, R.raw.xindingdan, 1));

                // Registered after load is called; the listener captures this first call's
                // arguments, so the sound played once loading finishes uses them.
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(final SoundPool sPool, int sampleId, int status) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                play(mContext, enableVoice, sPool, type, hashMap, isVibrator);
                            }
                        }, 20);
                    }
                });
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        play(mContext, enableVoice, soundPool, type, hashMap, isVibrator);
                    }
                }, 20);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When enableVoice is false nothing happens at all, vibration included, because the isVibrator
     * check sits inside this branch.
     */
    private static void play(Context context, boolean enableVoice, SoundPool sPool, int type, HashMap<Integer, Integer> map, boolean isVibrator) {
        //播放声音和震动
        if (enableVoice) {
            try {
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                float volumnCurrent = 0.5f;
                if (am != null) {
                    //调节音量大小
                    float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);

                    // Volume follows the device's music level: with a maximum of 15 and a current
                    // level of 9 the ratio is 0.6, used for both channels; the 0.5 default above
                    // applies only when no AudioManager is available.
                    float volumnRatio = volumnCurrent / audioMaxVolumn;

                    Log.e("music", "==audioMaxVolumn===========" + audioMaxVolumn + "====volumnCurrent=====" + volumnCurrent + "=====volumnRatio=======" + volumnRatio);
                    // Priority 1, loop 0 (play once), rate 1 (normal speed). A type with no entry
                    // in the map makes get return null, and unboxing it throws, which the catch
                    // below prints.
                    sPool.play(map.get(type), volumnRatio, volumnRatio, 1, 0, 1);
                } else {
                    sPool.play(map.get(type), volumnCurrent, volumnCurrent, 1, 0, 1);
                }
                if (isVibrator) {
                    vibrator(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Vibrates for 500 ms only when the VIBRATE permission is granted; otherwise it does nothing.
     */
    private static void vibrator(Context context) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(500);
            }
        }
    }


}
