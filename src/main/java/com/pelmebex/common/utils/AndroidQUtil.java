package com.pelmebex.common.utils;

import android.os.Build;

public class AndroidQUtil {
    /** Android 10 (Q) or later: app files go under the app's own storage. */
    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
