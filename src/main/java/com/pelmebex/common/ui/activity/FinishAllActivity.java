package com.pelmebex.common.ui.activity;

import android.app.Activity;

public class FinishAllActivity {
    /** Closes every activity of the app's task, so the app exits. */
    public static void finish(Activity activity) {
        activity.finishAffinity();
    }
}
