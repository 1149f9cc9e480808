/*
 * Runs each start request as its own download. onStartCommand reads the URL, a new thread streams
 * it to a ".part" file, and the result is posted to the main thread. There the path is saved in
 * SharedPreferencesHelper and the installer may be launched, or a failure toast is shown, and then
 * only that start id is stopped. Several downloads can run at once.
 */
package com.pelmebex.common.update;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.pelmebex.common.utils.AlertUtil;
import com.pelmebex.common.utils.SharedPreferencesHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the APK of the "downUrl" extra in the background and keeps its path under
 * "download_file_path_" + url. With "install" (and without "isHideInstall") it then opens the
 * installer; otherwise the next version check offers it.
 */
public class DownAPKService extends Service {
    /**
     * Bound to the main looper, so the preference write, the toast and startActivity run on the
     * main thread rather than the download thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra("downUrl");
        if (url == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Installs only when "install" is true and "isHideInstall" is false; a missing extra
        // counts as false.
        boolean install = intent.getBooleanExtra("install", false) && !intent.getBooleanExtra("isHideInstall", false);
        new Thread(() -> {
            File file = download(url);
            handler.post(() -> {
                if (file != null) {
                    SharedPreferencesHelper.getInstance(this).setValue("download_file_path_" + url, file.getPath());
                    if (install) {
                        install(file);
                    }
                } else {
                    AlertUtil.showDeftToast(this, "新版本下载失败");
                }
                // stopSelf(startId) stops the service only when startId is the newest one
                // received, so an earlier download finishing does not end a later one.
                stopSelf(startId);
            });
        }).start();
        return START_NOT_STICKY;
    }

    private File download(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The last path segment is used when it ends in ".apk", otherwise "update.apk"; a query
        // string is not part of the path. The app's external Downloads folder is used, or the
        // internal files folder when that is unavailable.
        File file = new File(dir != null ? dir : getFilesDir(), name == null || !name.endsWith(".apk") ? "update.apk" : name);
        // Writing to a ".part" file and renaming it at the end keeps a half-written download from
        // sitting at the final name.
        File part = new File(file.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            // A failed rename returns null, which leads to the failure toast.
            return part.renameTo(file) ? file : null;
        } catch (Exception e) {
            // Any error, including an HTTP error thrown by getInputStream, removes the partial
            // file.
            part.delete();
            return null;
        }
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the activity is started from a Service context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file),
                    "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }
}
