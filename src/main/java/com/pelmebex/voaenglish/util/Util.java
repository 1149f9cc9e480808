package com.pelmebex.voaenglish.util;

import android.content.Context;

import java.io.File;

public class Util {

    /**
     * The folder of the cached article audio, ending with a separator.
     */
    public static String getRootPath(Context context) {
        File dir = context.getExternalFilesDir("audio");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "audio");
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
