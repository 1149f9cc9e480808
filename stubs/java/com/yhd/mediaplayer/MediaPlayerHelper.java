// Stand-in for the yhd media player helper library: one shared player for recordings, handed on to the clock-driven KSY stand-in.
package com.yhd.mediaplayer;

import android.media.MediaPlayer;

import com.ksyun.media.player.KSYMediaPlayer;

import java.io.IOException;

public class MediaPlayerHelper {
    private static MediaPlayerHelper sInstance;
    private final MediaPlayer mMediaPlayer = new RecordingPlayer();

    private MediaPlayerHelper() {
    }

    public static synchronized MediaPlayerHelper getInstance() {
        if (sInstance == null) {
            sInstance = new MediaPlayerHelper();
        }
        return sInstance;
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    /** A MediaPlayer whose playback runs on a KSYMediaPlayer; stop() on an idle player does nothing. */
    private static final class RecordingPlayer extends MediaPlayer {
        private final KSYMediaPlayer mPlayer = new KSYMediaPlayer.Builder(null).build();
        private OnCompletionListener mOnCompletionListener;

        RecordingPlayer() {
            mPlayer.setOnCompletionListener(mp -> {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(this);
                }
            });
        }

        @Override
        public void setOnCompletionListener(OnCompletionListener listener) {
            mOnCompletionListener = listener;
        }

        @Override
        public void setDataSource(String path) throws IOException {
            mPlayer.setDataSource(path);
        }

        @Override
        public void prepare() throws IOException {
            mPlayer.prepare();
        }

        @Override
        public void start() {
            mPlayer.start();
        }

        /** Ends playback; the next use sets the source again. */
        @Override
        public void stop() {
            mPlayer.reset();
        }

        @Override
        public void reset() {
            mPlayer.reset();
        }

        @Override
        public boolean isPlaying() {
            // MediaPlayer's own constructor asks this before mPlayer is set.
            return mPlayer != null && mPlayer.isPlaying();
        }
    }
}
