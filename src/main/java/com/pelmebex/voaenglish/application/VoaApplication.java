/*
 * Sets up process-wide state when the app starts: it keeps the application as a static context,
 * primes the preferences helper, and copies the light or dark choice into MvpBaseActivity. The
 * download library and the audit status request wait for reinit, which onCreate calls itself only
 * when the stored "isFirst" flag is true.
 */
package com.pelmebex.voaenglish.application;

import android.app.Application;
import android.content.Context;

import com.arialyy.aria.core.Aria;
import com.pelmebex.common.ui.activity.MvpBaseActivity;
import com.pelmebex.common.utils.SharedPreferencesHelper;
import com.pelmebex.voaenglish.launch.ui.colormode.ColorModeView;
import com.pelmebex.voaenglish.manager.StatusManager;

public class VoaApplication extends Application {
    public static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        SharedPreferencesHelper.getInstance(this);
        MvpBaseActivity.isLight = ColorModeView.Companion.isLight(this);
        // 已同意隐私协议才初始化，首次启动在同意后由 reinit 初始化
        if (SharedPreferencesHelper.instance.getBoolValue("isFirst")) {
            reinit();
        }
    }

    /**
     * 同意隐私协议后的初始化：下载库与审核状态
     */
    public void reinit() {
        Aria.init(this);
        StatusManager.Companion.getInstance().getAuditStatus(this);
    }
}
