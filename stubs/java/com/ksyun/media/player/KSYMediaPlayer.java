// Stand-in for the KSY media player library: a player that plays a WAV file or URL by the clock (the audio output is a device).
package com.ksyun.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class KSYMediaPlayer implements IMediaPlayer {
    private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4,
            PAUSED = 5, COMPLETED = 6, ERROR = 7, RELEASED = 8;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mEndCheck = this::checkEnd;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;

    private int mState = IDLE;
    /** Bumped by reset/release so that answers from an earlier source are dropped. */
    private volatile int mGeneration;
    private String mDataSource;
    private long mDuration;
    private boolean mLooping;
    /** Start as soon as prepared (the video view's player does). */
    boolean mAutoPlay;
    private float mSpeed = 1f;
    private int mPrepareTimeoutMs = 10000;
    private int mReadTimeoutMs = 30000;
    /** Position at mStartUptime (ms); while not started, the position itself. */
    private long mBasePosition;
    private long mStartUptime;

    private KSYMediaPlayer() {
    }

    public static class Builder {
        /**
         * The context is ignored here; the real builder keeps it for the player it builds.
         */
        public Builder(Context context) {
        }

        public KSYMediaPlayer build() {
            return new KSYMediaPlayer();
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    /** Connect and read timeouts, in seconds, for a remote source. */
    public void setTimeout(int prepareTimeout, int readTimeout) {
        mPrepareTimeoutMs = prepareTimeout * 1000;
        mReadTimeoutMs = readTimeout * 1000;
    }

    public void setDataSource(String path) throws IOException {
        if (mState != IDLE) {
            throw new IllegalStateException("setDataSource in state " + mState);
        }
        mDataSource = path;
        mState = INITIALIZED;
    }

    public void prepareAsync() {
        if (mState != INITIALIZED) {
            throw new IllegalStateException("prepareAsync in state " + mState);
        }
        mState = PREPARING;
        final int generation = mGeneration;
        final String source = mDataSource;
        if (source != null && (source.startsWith("http://") || source.startsWith("https://"))) {
            new Thread(() -> prepareRemote(generation, source), "ksy-prepare").start();
            return;
        }
        try {
            // The duration comes from WavInfo's parse of the file, and any failure to parse ends
            // in MEDIA_ERROR_UNSUPPORTED, whereas the real player decodes common audio and video
            // formats.
            long duration = readLocalDuration(source);
            mHandler.post(() -> onPrepareDone(generation, duration));
            mHandler.post(() -> onBuffering(generation, 100));
        } catch (IOException | RuntimeException e) {
            mHandler.post(() -> onPrepareFailed(generation, MediaPlayer.MEDIA_ERROR_UNSUPPORTED));
        }
    }

    /** Prepares a local file at once, without the prepared callback (for callers that wait). */
    public void prepare() throws IOException {
        if (mState != INITIALIZED) {
            throw new IllegalStateException("prepare in state " + mState);
        }
        mDuration = readLocalDuration(mDataSource);
        mBasePosition = 0;
        mState = PREPARED;
    }

    private static long readLocalDuration(String source) throws IOException {
        String path = source != null && source.startsWith("file://") ? source.substring(7) : source;
        File file = new File(path == null ? "" : path);
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            return WavInfo.read(in, file.length()).durationMs;
        }
    }

    /** Reads the header of a remote WAV to prepare, then fetches the rest, reporting the buffered share. */
    private void prepareRemote(int generation, String source) {
        HttpURLConnection connection = null;
        boolean prepared = false;
        try {
            connection = (HttpURLConnection) new URL(source).openConnection();
            connection.setConnectTimeout(mPrepareTimeoutMs);
            connection.setReadTimeout(mReadTimeoutMs);
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLengthLong();
            // In this stub, 701 and 702 bracket the whole download during prepare; in the real
            // player, they mark playback stalling for lack of data and then resuming.
            mHandler.post(() -> onInfo(generation, MEDIA_INFO_BUFFERING_START));
            try (InputStream in = new BufferedInputStream(connection.getInputStream())) {
                WavInfo info = WavInfo.read(in, total);
                prepared = true;
                mHandler.post(() -> onPrepareDone(generation, info.durationMs));
                long read = info.headerBytes;
                int reported = -1;
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0 && generation == mGeneration; ) {
                    read += n;
                    int percent = total > 0 ? (int) Math.min(100, read * 100 / total) : 0;
                    if (percent > reported && percent < 100) {
                        reported = percent;
                        mHandler.post(() -> onBuffering(generation, percent));
                    }
                }
            }
            mHandler.post(() -> onBuffering(generation, 100));
            mHandler.post(() -> onInfo(generation, MEDIA_INFO_BUFFERING_END));
        } catch (IOException | RuntimeException e) {
            int what = prepared ? MediaPlayer.MEDIA_ERROR_IO : MediaPlayer.MEDIA_ERROR_UNSUPPORTED;
            mHandler.post(() -> onPrepareFailed(generation, what));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void onPrepareDone(int generation, long duration) {
        if (generation != mGeneration || mState != PREPARING) {
            return;
        }
        mDuration = duration;
        mBasePosition = 0;
        mState = PREPARED;
        if (mAutoPlay) {
            start();
        }
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(this);
        }
    }

    private void onPrepareFailed(int generation, int what) {
        if (generation != mGeneration) {
            return;
        }
        mBasePosition = getCurrentPosition();
        mHandler.removeCallbacks(mEndCheck);
        mState = ERROR;
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, what);
        }
    }

    private void onBuffering(int generation, int percent) {
        if (generation == mGeneration && mOnBufferingUpdateListener != null) {
            mOnBufferingUpdateListener.onBufferingUpdate(this, percent);
        }
    }

    private void onInfo(int generation, int what) {
        if (generation == mGeneration && mOnInfoListener != null) {
            mOnInfoListener.onInfo(this, what, 0);
        }
    }

    public void start() {
        if (mState == STARTED || !isPlayable()) {
            return;
        }
        if (mState == COMPLETED) {
            mBasePosition = 0;
        }
        mStartUptime = SystemClock.uptimeMillis();
        mState = STARTED;
        scheduleEndCheck();
    }

    public void pause() {
        if (mState != STARTED) {
            return;
        }
        mBasePosition = getCurrentPosition();
        mState = PAUSED;
        mHandler.removeCallbacks(mEndCheck);
    }

    public void seekTo(long msec) {
        if (!isPlayable()) {
            return;
        }
        mBasePosition = Math.max(0, Math.min(msec, mDuration));
        mStartUptime = SystemClock.uptimeMillis();
        if (mState == COMPLETED) {
            mState = PAUSED;
        }
        scheduleEndCheck();
        final int generation = mGeneration;
        mHandler.post(() -> {
            if (generation == mGeneration && mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(this);
            }
        });
    }

    /** Playback rate: 1 is normal, 2 twice as fast. */
    public void setSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        mBasePosition = getCurrentPosition();
        mStartUptime = SystemClock.uptimeMillis();
        mSpeed = speed;
        scheduleEndCheck();
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public boolean isLooping() {
        return mLooping;
    }

    @Override
    public boolean isPlaying() {
        return mState == STARTED;
    }

    /** True once prepared, until reset, release or an error. */
    public boolean isPlayable() {
        return mState == PREPARED || mState == STARTED || mState == PAUSED || mState == COMPLETED;
    }

    @Override
    public long getDuration() {
        return isPlayable() ? mDuration : 0;
    }

    @Override
    public long getCurrentPosition() {
        if (mState != STARTED) {
            return mBasePosition;
        }
        long played = (long) ((SystemClock.uptimeMillis() - mStartUptime) * mSpeed);
        return Math.min(mDuration, mBasePosition + played);
    }

    /** Presentation time of the current audio, in ms. */
    public long getCurrentPts() {
        return getCurrentPosition();
    }

    private void scheduleEndCheck() {
        mHandler.removeCallbacks(mEndCheck);
        if (mState == STARTED) {
            long remaining = mDuration - getCurrentPosition();
            mHandler.postDelayed(mEndCheck, Math.max(0, (long) Math.ceil(remaining / mSpeed)));
        }
    }

    private void checkEnd() {
        if (mState != STARTED) {
            return;
        }
        if (getCurrentPosition() < mDuration) {
            scheduleEndCheck();
        } else if (mLooping) {
            mBasePosition = 0;
            mStartUptime = SystemClock.uptimeMillis();
            scheduleEndCheck();
        } else {
            mBasePosition = mDuration;
            mState = COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(this);
            }
        }
    }

    public void reset() {
        mGeneration++;
        mHandler.removeCallbacks(mEndCheck);
        mState = IDLE;
        mDataSource = null;
        mDuration = 0;
        mBasePosition = 0;
        mSpeed = 1f;
        mLooping = false;
    }

    /**
     * Only state and listeners are dropped here; the real player also frees its native decoder and
     * output.
     */
    public void release() {
        reset();
        mState = RELEASED;
        mOnPreparedListener = null;
        mOnCompletionListener = null;
        mOnBufferingUpdateListener = null;
        mOnSeekCompleteListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
    }
}
