package com.pelmebex.voaenglish.audio.ui.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ksyun.media.player.KSYMediaPlayer;
import com.wkq.net.model.VoaInfo;

import java.util.List;

/**
 * The progress tick of the player: while it plays, reports the position to the callback through
 * the service (which counts the listening time) every TICK ms and applies the play mode. 单篇
 * loops the article (the player loops), 单句 loops the current sentence, 1次..5次 and 无限循环
 * repeat the sentence and then call jingtingFinish, 顺序 goes on to the next article of
 * AudioPlayService.voainfos, 评测 does nothing.
 */
public class ProcessManager {
    static final long TICK = 200;
    /** A position this close to the end counts as the end of the sentence or article. */
    static final long SENTENCE_END = 50;
    static final long ARTICLE_END = 500;

    public String mMode;
    public AudioPlayService.AudioCallBack mAudioCallBack;
    public AudioPlayService mService;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick;
    private int playedTimes;
    private long playedStart = -1;

    public String getMMode() {
        return mMode;
    }

    public void setMMode(String mode) {
        mMode = mode;
    }

    public void setMAudioCallBack(AudioPlayService.AudioCallBack callBack) {
        mAudioCallBack = callBack;
    }

    public void setMService(AudioPlayService service) {
        mService = service;
    }

    public void startTimer(Context context, KSYMediaPlayer player, AudioPlayService service, String mode,
                           PlayerOperateListener listener, AudioPlayService.AudioCallBack callBack, AudioPlayInfo info) {
        stopTimer();
        if (player == null) {
            return;
        }
        if (service != null) {
            mService = service;
        }
        if (callBack != null) {
            mAudioCallBack = callBack;
        }
        if (mode != null) {
            mMode = mode;
        }
        tick = new Runnable() {
            @Override
            public void run() {
                if (onTick(player, listener, info)) {
                    handler.postDelayed(this, TICK);
                }
            }
        };
        handler.postDelayed(tick, TICK);
    }

    public void stopTimer() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }

    /**
     * Returns false when the tick is to stop.
     */
    boolean onTick(KSYMediaPlayer player, PlayerOperateListener listener, AudioPlayInfo info) {
        if (!player.isPlaying()) {
            // Paused time is not listening time: the next report counts from now.
            if (mService != null && mService.getLastResetMediaTime() > 0) {
                mService.setLastResetMediaTime(System.currentTimeMillis());
            }
            return true;
        }
        long cur = player.getCurrentPosition();
        long dur = player.getDuration();
        AudioPlayService.AudioCallBack callBack = mAudioCallBack;
        // Through the service, so listening counts whichever screen is the callback.
        if (mService != null) {
            mService.resetMediaTime(callBack, cur, dur);
        } else if (callBack != null) {
            callBack.resetMediaTime(cur, dur);
        }
        String mode = mMode == null ? "" : mMode;
        long start = AudioInitUtil.INSTANCE.getSingleSentenceStartTime();
        long end = AudioInitUtil.INSTANCE.getSingleSentenceEndTime();
        if (start != playedStart) {
            playedStart = start;
            playedTimes = 0;
        }
        // A sentence that ends where the audio does ends when the looping player has wrapped
        // back before its start, which may happen between two ticks.
        boolean sentenceEnd = end > 0 && (cur >= end - SENTENCE_END || (end >= dur - SENTENCE_END && cur < start));
        if ("单句".equals(mode)) {
            if (sentenceEnd) {
                listener.seekTo(start);
            }
        } else if ("无限循环".equals(mode) || mode.endsWith("次")) {
            if (sentenceEnd) {
                playedTimes++;
                if ("无限循环".equals(mode) || playedTimes < Integer.parseInt(mode.substring(0, mode.length() - 1))) {
                    listener.seekTo(start);
                } else {
                    playedTimes = 0;
                    listener.stopPlay();
                    if (callBack != null) {
                        callBack.jingtingFinish();
                    }
                }
            }
        } else if ("顺序".equals(mode) && dur > 0 && cur >= dur - ARTICLE_END) {
            // The timer's own item first: for a video the service's item is another article's.
            VoaInfo next = nextInfo(info != null || mService == null ? info : mService.getMCurNotifyData());
            if (next != null && callBack != null) {
                listener.stopPlay();
                listener.playNewInfo(callBack, next);
                return false;
            }
        }
        return true;
    }

    static VoaInfo nextInfo(AudioPlayInfo cur) {
        List<VoaInfo> list = AudioPlayService.Companion.getVoainfos();
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.size() - 1; i++) {
            if (AudioPlayInfo.equals(list.get(i), cur)) {
                return list.get(i + 1);
            }
        }
        return null;
    }
}
