package com.pelmebex.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {
    /** Opens the app's page in the system settings; the result comes back with requestCode. */
    public static void settingPermissionActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * True when all are granted; otherwise asks for the missing ones (showing {@code msgRes} when
     * the system advises a reason) and returns false.
     */
    public static boolean checkPermissions(Activity activity, String[] permissions, int requestCode, int msgRes) {
        List<String> missing = new ArrayList<>();
        boolean rationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        if (rationale) {
            AlertUtil.showDeftToast(activity, activity.getString(msgRes));
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }

    /**
     * [0]: all granted. Unless {@code isApp}, a refusal shows {@code msgRes}.
     */
    public static boolean[] onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                       int[] grantResults, boolean isApp, int msgRes) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted && !isApp) {
            AlertUtil.showDeftToast(activity, activity.getString(msgRes));
        }
        return new boolean[]{granted};
    }
}
