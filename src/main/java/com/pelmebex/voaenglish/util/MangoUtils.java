package com.pelmebex.voaenglish.util;

import android.content.Context;
import android.content.Intent;

public class MangoUtils {

    /**
     * Sends a command to a service of the app; the screens call it while they are in front.
     */
    public static void startService(Context context, Intent intent) {
        context.startService(intent);
    }

    /**
     * Lower-case hex MD5 of the text, 32 characters.
     */
    public static String md5(String text) {
        return com.wkq.net.util.MangoUtils.md5(String.valueOf(text));
    }
}
