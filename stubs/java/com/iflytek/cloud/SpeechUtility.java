// Stand-in for the iFlytek speech SDK: the process-wide service entry that evaluators need.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility sUtility;

    private SpeechUtility() {
    }

    /** Sets up the service with "key=value,..." parameters (e.g. "appid=..."); the stand-in needs none of them. */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        sUtility = new SpeechUtility();
        return sUtility;
    }

    public static synchronized SpeechUtility getUtility() {
        return sUtility;
    }
}
