// Stand-in for the iFlytek speech SDK: global settings.
package com.iflytek.cloud;

public class Setting {
    private Setting() {
    }

    /** Whether the SDK may read the device location; the stand-in reads none either way. */
    public static void setLocationEnable(boolean enable) {
    }
}
