package com.wkq.base.utils;

import android.content.Context;
import android.widget.Toast;

public class AlertUtil {
    /** A short toast with the message. */
    public static void showDeftToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** A long toast telling of a failure. */
    public static void showFailedToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
