/*
 * Keeps one MediaPlayer and reuses it: each playSound resets it, attaches fresh error and
 * completion callbacks for that call, and starts the new source, so starting one voice stops the
 * previous one. release frees the player, and the next playSound then makes a new one.
 */
package hzy.app.chatlibrary.record;

import android.media.MediaPlayer;

/**
 * 说明: 语音消息播放（MediaPlayer），同一时间只播放一条
 */
public class MediaManager {

    private MediaPlayer mMediaPlayer;
    private final MediaPlayer.OnCompletionListener mCompletionListener;

    /**
     * @param completionListener 每条语音播放完成时回调（可为 null）
     */
    public MediaManager(MediaPlayer.OnCompletionListener completionListener) {
        mCompletionListener = completionListener;
    }

    public void playSound(String filePath) {
        playSound(filePath, null);
    }

    /**
     * 从头播放 filePath（本地路径或网络地址），之前的播放会被停止
     */
    public void playSound(String filePath, final OnMediaPlayListener listener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            // reset returns a used player to the idle state so a new data source can be set.
            mMediaPlayer.reset();
        }
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mp.reset();
                if (listener != null) {
                    listener.onError();
                }
                // Returning true marks the error handled, so MediaPlayer does not then call the
                // completion callback.
                return true;
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onCompleted();
                }
                if (mCompletionListener != null) {
                    mCompletionListener.onCompletion(mp);
                }
            }
        });
        try {
            mMediaPlayer.setDataSource(filePath);
            // prepare() is synchronous, so playSound returns only once the source is ready or has
            // failed.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            mMediaPlayer.reset();
            if (listener != null) {
                listener.onError();
            }
        }
    }

    public boolean isPlaying() {
        try {
            return mMediaPlayer != null && mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void pause() {
        if (isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public interface OnMediaPlayListener {
        void onCompleted();

        void onError();
    }
}
