/*
 * Limits a prompt to once per INTERVAL for each tag, using a timestamp in shared preferences. Each
 * isCanShow call compares now with the time stored under "PDialogManager"+tag; when INTERVAL has
 * passed, it stores now and answers true.
 */
package com.pelmebex.voaenglish.manager;

import com.pelmebex.common.utils.SharedPreferencesHelper;

/**
 * 权限提示弹窗管理：同一类提示弹出后48小时内不再弹出
 */
public class PDialogManager {
    /**
     * 48 × 60 × 60 × 1000 = 172,800,000 ms.
     */
    public static final long INTERVAL = 48 * 60 * 60 * 1000L;
    public static final PDialogManager instance = new PDialogManager();

    public static PDialogManager getInstance() {
        return instance;
    }

    public boolean isCanShow() {
        return isCanShow("");
    }

    /**
     * @return true 时记下本次弹出时间
     */
    public boolean isCanShow(String tag) {
        String key = "PDialogManager" + tag;
        long now = System.currentTimeMillis();
        if (now - SharedPreferencesHelper.instance.getLong(key) < INTERVAL) {
            return false;
        }
        SharedPreferencesHelper.instance.setValue(key, now);
        return true;
    }
}
