/*
 * Static helpers for app-wide tasks: EventBus registration that tolerates repeat calls, restarting
 * the app, reading this package's version, checking permissions and running services. It also
 * finds an APK that DownAPKService already saved, through the same "download_file_path_" key that
 * service writes.
 */
package com.pelmebex.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class AppUtil {
    /** Registers the subscriber on the default EventBus unless it is already registered. */
    public static void saveRegisterEventBus(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void saveUnregisterEventBus(Object subscriber) {
        // Only a registered subscriber is unregistered, so calling this again, or before
        // registering, does nothing.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Shows the message, then after {@code delay} ms starts the app anew in a fresh task: the
     * application's start runs again, so what it computes (such as the colour mode) is recomputed.
     */
    public static void restart(Activity activity, String message, long delay) {
        AlertUtil.showDeftToast(activity, message);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Application.onCreate is called directly in the same process before relaunch, so what
            // it sets up runs again without a new process.
            activity.getApplication().onCreate();
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            // Null when the package has no launcher activity; the app then only closes its
            // activities.
            if (intent != null) {
                // NEW_TASK with CLEAR_TASK starts the launcher activity at the root of a new task
                // and removes the activities left in the old one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            }
            activity.finishAffinity();
        }, delay);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so the checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /** True when every permission is granted. */
    public static boolean checkPermissions(Activity activity, String[] permissions) {
        // An empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isServiceRunning(Context context, String serviceClassName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Since Android O, getRunningServices lists only the caller's own services. The name must
        // be the full class name, such as "com.pelmebex.common.update.DownAPKService".
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(serviceClassName)) {
                return true;
            }
        }
        return false;
    }

    /** True when the APK of {@code downloadUrl} was downloaded (DownAPKService) and is still there. */
    public static boolean chencAPKFile(Context context, String downloadUrl) {
        String path = SharedPreferencesHelper.getInstance(context).getValue("download_file_path_" + downloadUrl);
        // A missing key reads as "", which isEmpty catches; exists catches a file deleted after
        // download.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
