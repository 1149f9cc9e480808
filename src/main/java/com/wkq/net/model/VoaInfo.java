/*
 * Serializable model of one channel article, with the server's data under DataBean and a
 * client-kept sentence position beside it. Only the outer class has setters. DataBean, ImageBean
 * and PostBean expose getters alone, except for DataBean's public videoUrl. DataBean nests an
 * ImageBean holding two image addresses and a PostBean holding a lecture address.
 */
package com.wkq.net.model;

import java.io.Serializable;

/**
 * One article of a channel. curChapter is the app's own: the sentence being read (from 1).
 */
public class VoaInfo implements Serializable {
    private int curChapter;
    private DataBean data;

    public int getCurChapter() {
        return curChapter;
    }

    public void setCurChapter(int curChapter) {
        this.curChapter = curChapter;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable like each nested bean, since serialising a VoaInfo also serialises its DataBean
     * and everything that holds.
     */
    public static class DataBean implements Serializable {
        private String title;
        /** The audio file. */
        private String url;
        /**
         * Public, unlike its neighbours; the player tests tell a video article by a non-null value
         * here.
         */
        public String videoUrl;
        /** Transcript: one JSON sentence {start, end, english, chinese} per "\r\n"-separated line. */
        private String text;
        private ImageBean image;
        private PostBean post;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getText() {
            return text;
        }

        public ImageBean getImage() {
            return image;
        }

        public PostBean getPost() {
            return post;
        }
    }

    public static class ImageBean implements Serializable {
        private String url;
        private String _url;

        public String getUrl() {
            return url;
        }

        public String get_url() {
            return _url;
        }
    }

    public static class PostBean implements Serializable {
        private String lectureUrl;

        public String getLectureUrl() {
            return lectureUrl;
        }
    }
}
