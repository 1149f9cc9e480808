/*
 * Holds one playable VOA item's display and playback state as a data-binding observable that can
 * also be serialized. The static create factory fills the path, video URL, title, image and
 * chapter list from a VoaInfo response and keeps the response itself in info. The remaining fields
 * are set through plain setters. Only the selected and playing flags notify bound views when they
 * change. Equality and hashing use playPath alone, while the static two-argument equals matches a
 * VoaInfo against an instance by title and image.
 */
package com.pelmebex.voaenglish.audio.ui.service;

import android.content.Context;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.pelmebex.voaenglish.audio.frame.model.AudioEnglishChapterInfo;
import com.pelmebex.voaenglish.audio.frame.presenter.AudioPresenter;
import com.wkq.net.model.VoaInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class AudioPlayInfo extends BaseObservable implements Serializable {

    private String chapterText;
    private String contentId;
    private String albumName;
    private String title;
    private String img;
    private String actor;
    private String siteId;
    private String shareUrl;
    private int counts;
    /**
     * Starts as an empty string rather than null because equals and hashCode call methods on it
     * directly; create may overwrite it with whatever URL the response carries.
     */
    private String playPath = "";
    private double schedule;
    private String aid;
    private boolean isPayAlbum = false;
    private boolean isPayItem = false;
    private String cmccId;

    private boolean downloadType;
    private String prodType;

    /**
     * Chapter list split from chapterText in create; it defaults to an empty list so callers can
     * iterate before any data arrives.
     */
    private ArrayList<AudioEnglishChapterInfo> listChapter = new ArrayList<>();
    private boolean selected = false;

    public String getPlayPath() {
        return playPath;
    }

    public void setPlayPath(String playPath) {
        this.playPath = playPath;
    }

    public ArrayList<AudioEnglishChapterInfo> getListChapter() {
        return listChapter;
    }

    public void setListChapter(ArrayList<AudioEnglishChapterInfo> listChapter) {
        // Stores the caller's list reference itself, so later changes made through that list show
        // up here too.
        this.listChapter = listChapter;
    }

    public String getChapterText() {
        return chapterText;
    }

    public void setChapterText(String chapterText) {
        this.chapterText = chapterText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public double getSchedule() {
        return schedule;
    }

    public void setSchedule(double schedule) {
        this.schedule = schedule;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public boolean isPayAlbum() {
        return isPayAlbum;
    }

    public void setPayAlbum(boolean payAlbum) {
        isPayAlbum = payAlbum;
    }

    public boolean isPayItem() {
        return isPayItem;
    }

    public void setPayItem(boolean payItem) {
        isPayItem = payItem;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String videoUrl = "";
    public VoaInfo info;

    @Bindable
    public boolean isSelected() {
        return selected;
    }

    /**
     * Besides storing the flag, this notifies observers under a fixed property id so views bound
     * through isSelected refresh; assigning the field directly would skip that. setPlaying below
     * follows the same pattern with its own id.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        notifyPropertyChanged(3);
    }

    private boolean playing = false;

    @Bindable
    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        notifyPropertyChanged(2);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AudioPlayInfo) {
            AudioPlayInfo info = (AudioPlayInfo) obj;
            return playPath.equals(info.getPlayPath());
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return playPath.hashCode();
    }

    /**
     * Copies fields out of info.getData() when it is present. If data is null, the result keeps an
     * empty playPath and only info is set. The chapter list and chapterText both come from the
     * same text, and AudioPresenter splits the text into the list.
     */
    public static AudioPlayInfo create(Context context, VoaInfo info) {
        AudioPlayInfo audioInfo = new AudioPlayInfo();
        if (info.getData() != null) {
            audioInfo.playPath = info.getData().getUrl();
            audioInfo.videoUrl = info.getData().videoUrl;
            audioInfo.title = info.getData().getTitle();
            audioInfo.img = info.getData().getImage().getUrl();
            audioInfo.listChapter = AudioPresenter.Companion.getListChapter(context, info.getData().getText());
            audioInfo.chapterText = info.getData().getText();
        }
        audioInfo.info = info;
        return audioInfo;
    }

    /**
     * Returns true only when voaInfo's data title equals currentInfo.title and currentInfo.img
     * equals either image URL accessor. Any null along the way (either argument, data, title, img
     * or image) yields false. For example, title "News" with img "a.jpg" matches data titled
     * "News" whose get_url() is "a.jpg", even if its getUrl() differs.
     */
    public static boolean equals(VoaInfo voaInfo, AudioPlayInfo currentInfo) {
        boolean equal = false;
        if (voaInfo == null || null == currentInfo) {
            return equal;
        }
        if (voaInfo.getData() != null && currentInfo.title != null && currentInfo.title.equals(voaInfo.getData().getTitle())) {
            if (currentInfo.img != null && voaInfo.getData().getImage() != null && (currentInfo.img.equals(voaInfo.getData().getImage().getUrl()) || currentInfo.img.equals(voaInfo.getData().getImage().get_url()))) {
                equal = true;
            }
        }
        return equal;
    }

    public String getCmccId() {
        return cmccId;
    }

    public void setCmccId(String cmccId) {
        this.cmccId = cmccId;
    }

    public boolean isDownloadType() {
        return downloadType;
    }

    public void setDownloadType(boolean downloadType) {
        this.downloadType = downloadType;
    }

    public String getProdType() {
        return prodType;
    }

    public void setProdType(String prodType) {
        this.prodType = prodType;
    }
}
