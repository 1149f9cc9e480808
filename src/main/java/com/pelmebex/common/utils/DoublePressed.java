package com.pelmebex.common.utils;

import android.os.SystemClock;

public class DoublePressed {
    private static long lastTime;

    /**
     * True when called again within {@code interval} ms of the last accepted press (the press is
     * then to be ignored); {@code reset} forgets the last press first.
     */
    public static boolean onDoublePressed(boolean reset, long interval) {
        long now = SystemClock.uptimeMillis();
        if (!reset && lastTime != 0 && now - lastTime < interval) {
            return true;
        }
        lastTime = now;
        return false;
    }
}
