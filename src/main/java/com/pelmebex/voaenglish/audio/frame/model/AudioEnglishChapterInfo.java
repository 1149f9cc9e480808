/*
 * Per-sentence record shared by the article text, the read-along adapter and the player. Gson
 * fills the four text fields, and the other fields are UI state that adapters read when they bind
 * a row. The time strings stay as parsed, while the numeric startTime and endTime are private and
 * change only through their setters.
 */
package com.pelmebex.voaenglish.audio.frame.model;

import java.io.Serializable;

/**
 * One sentence of an article, parsed by Gson from one line of the article text
 * ({"start":"h:m:s.ss","end":"h:m:s.ss","english":"...","chinese":"..."}), with its times in ms and
 * its display and read-along state.
 */
public class AudioEnglishChapterInfo implements Serializable {
    public String start;
    public String end;
    public String english;
    public String chinese;
    /**
     * AudioCpAdapter sends this text to the recorder in preference to english, which it renders as
     * HTML.
     */
    public String originalEnglish;
    /**
     * AudioCpAdapter shows the play-recording button only when a file exists at this path, and it
     * creates the path's folder before recording.
     */
    public String audioPlayPath = "";
    /**
     * Score of the last evaluation: any negative value, such as the initial -1, hides the score
     * row in AudioCpAdapter.
     */
    public float recordFs = -1f;
    public boolean play;
    public boolean showChinese = true;
    public boolean showEnglish = true;
    public boolean showAudioProcess;
    public boolean playAnim;
    public boolean updateVolume;
    public boolean updateProcess;
    public boolean evaluating;
    public float playProcess;
    public int recordVolume;
    private double startTime;
    private double endTime;

    public double getStartTime() {
        return startTime;
    }

    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public double getEndTime() {
        return endTime;
    }

    public void setEndTime(double endTime) {
        this.endTime = endTime;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public boolean isShowChinese() {
        return showChinese;
    }

    public void setShowChinese(boolean showChinese) {
        this.showChinese = showChinese;
    }

    public boolean isShowEnglish() {
        return showEnglish;
    }

    public void setShowEnglish(boolean showEnglish) {
        this.showEnglish = showEnglish;
    }

    public boolean isShowAudioProcess() {
        return showAudioProcess;
    }

    public void setShowAudioProcess(boolean showAudioProcess) {
        this.showAudioProcess = showAudioProcess;
    }

    public boolean isPlayAnim() {
        return playAnim;
    }

    public void setPlayAnim(boolean playAnim) {
        this.playAnim = playAnim;
    }

    public boolean isUpdateVolume() {
        return updateVolume;
    }

    public void setUpdateVolume(boolean updateVolume) {
        this.updateVolume = updateVolume;
    }
}
