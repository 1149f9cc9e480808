package com.pelmebex.voaenglish.event;

/**
 * Posted by the service when the audio is not cached: is4G true means mobile data (a download
 * needs consent), false with type 1 means offline.
 */
public class DownloadGEvent {
    private final boolean is4G;
    private final int type;

    public DownloadGEvent(boolean is4G, int type) {
        this.is4G = is4G;
        this.type = type;
    }

    public DownloadGEvent(boolean is4G) {
        this(is4G, 0);
    }

    public boolean is4G() {
        return is4G;
    }

    public int getType() {
        return type;
    }
}
