package com.pelmebex.common.update;

import java.io.Serializable;

/** The server's newest version: its version code and the URL of its APK. */
public class VersionInfo implements Serializable {
    private Integer version;
    private String downloadUrl;

    public Integer getVersion() {
        return version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
