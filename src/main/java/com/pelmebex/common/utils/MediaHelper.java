package com.pelmebex.common.utils;

public class MediaHelper {
    /** Format (and file extension) of the read-along recordings. */
    public static final String AUDIO_FORMAT = "wav";
}
