package com.pelmebex.common.utils;

import android.content.Context;
import android.widget.Toast;

public class AlertUtil {
    /** A short toast with the message. */
    public static void showDeftToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
