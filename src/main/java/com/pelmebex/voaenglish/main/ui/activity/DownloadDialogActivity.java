/*
 * Shows an app-update prompt as a dialog-sized activity that either starts an APK download or
 * opens the system installer for an APK that was already saved. start puts a VersionInfo, a type
 * string and a fromUser flag into the intent. onCreate sizes the window, reads those extras and
 * closes at once if the info is null or the type is empty. The left button can record the version
 * in shared preferences before closing. The right button calls doAction, which first checks the
 * storage permissions. If they are missing, the request result comes back through
 * onRequestPermissionsResult, which retries doAction. The type then decides between starting
 * DownAPKService and launching the installer.
 */
package com.pelmebex.voaenglish.main.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.pelmebex.common.update.DownAPKService;
import com.pelmebex.common.update.VersionInfo;
import com.pelmebex.common.utils.AppUtil;
import com.pelmebex.common.utils.PermissionChecker;
import com.pelmebex.common.utils.SharedPreferencesHelper;
import com.pelmebex.voaenglish.R;
import com.pelmebex.voaenglish.util.MangoUtils;
import com.wkq.base.utils.DensityUtils;
import com.wkq.base.utils.ScreenUtil;

import java.io.File;

public class DownloadDialogActivity extends Activity {
    private View tvChecxContent;
    private CheckBox checkBox;
    private TextView tvCode;
    private VersionInfo info;
    private String type;
    /**
     * When this is true, the extra text and the checkbox are hidden, which also forces
     * isHideInstall to false in doAction.
     */
    boolean fromUser;
    //文件读取权限
    public static final int REQUEST_CODE_CHECK_FILE_PERMISSIONM = 1028;
    public final static String[] FILE_PERMISSION = new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static void start(Context context, VersionInfo info, String type, boolean fromUser) {
        Intent intent = new Intent(context, DownloadDialogActivity.class);
        // These keys must match the ones read in onCreate. A null info or an empty type makes the
        // activity close immediately.
        intent.putExtra("info", info);
        intent.putExtra("type", type);
        intent.putExtra("fromUser", fromUser);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_alert_dialog_activity);
        // The dialog width is the screen width minus 105 dp (35 * 3) converted to pixels, and the
        // height wraps the content.
        int width = ScreenUtil.getScreenWidth(this) - DensityUtils.dp2px(this, 35 * 3);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFinishOnTouchOutside(false);
        info = (VersionInfo) getIntent().getSerializableExtra("info");
        type = getIntent().getStringExtra("type");
        fromUser = getIntent().getBooleanExtra("fromUser", false);
        if (null == info || TextUtils.isEmpty(type)) {
            // Returning here keeps init from dereferencing a null info or switching on a null
            // type.
            onBackPressed();
            return;
        }
        init();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_CHECK_FILE_PERMISSIONM) {
            // Element 0 of the returned array is used as the success flag. On success the retry
            // passes true, so requestFilePermissions takes the AppUtil check branch rather than
            // the requesting branch.
            boolean checkSucceed = PermissionChecker.onRequestPermissionsResult(this, requestCode, permissions, grantResults, false, R.string.dialog_imagepicker_permission_sdcard_message)[0];
            if (checkSucceed) {
                doAction(true);
            }
        }
    }

    public void init() {
        tvChecxContent = findViewById(R.id.tv_checx_content);
        checkBox = findViewById(R.id.check);
        String versionName = AppUtil.getVersionName(this);
        // On the onCreate path info is never null here, so the label always shows the version from
        // info instead of the installed version name.
        if (null != info) {
            versionName = info.getVersion() + "";
        }
        tvCode = findViewById(R.id.tv_code);
        tvCode.setText("V " + versionName);
        tvChecxContent.setVisibility(fromUser ? View.GONE : View.VISIBLE);

        checkBox.setVisibility(fromUser ? View.GONE : View.VISIBLE);
        // "download" keeps the layout's own texts, while "install" replaces the title and both
        // button labels. Any other type keeps the defaults.
        switch (type) {
            case "download":
                break;
            case "install":
                TextView tvTitle = findViewById(R.id.tv_title);
                tvTitle.setText("已下载完毕，是否安装");
                TextView btnRight = findViewById(R.id.btn_right);
                btnRight.setText("安装");
                TextView btnLeft = findViewById(R.id.btn_left);
                btnLeft.setText("取消");
                break;
            default:
                break;
        }
        findViewById(R.id.btn_left).setOnClickListener(view -> {
            if (checkBox.isChecked()) {
                // This stores the offered version under this preferences key only when the box is
                // ticked, and then closes either way.
                SharedPreferencesHelper.getInstance(this).setValue("VERSION_NOT_CHENK_UPLOAD", info.getVersion());
            }
            onBackPressed();
        });
        findViewById(R.id.btn_right).setOnClickListener(view -> doAction(false));
    }


    /**
     * Returns true when every permission in FILE_PERMISSION is granted. In the false branch
     * PermissionChecker is given the request code, so a missing permission is answered later in
     * onRequestPermissionsResult.
     */
    public boolean requestFilePermissions(boolean isApp) {
        boolean missingPermission;
        if (isApp) {
            missingPermission = !AppUtil.checkPermissions(this, FILE_PERMISSION);
        } else {
            //申请存储权限
            missingPermission = !PermissionChecker.checkPermissions(this, FILE_PERMISSION, REQUEST_CODE_CHECK_FILE_PERMISSIONM, R.string.READ_EXTERNAL_STORAGE);
        }
        return !missingPermission;
    }

    private void doAction(boolean isApp) {
        if (!requestFilePermissions(isApp)) {
            // The dialog stays open when a permission is missing, so the permission callback can
            // call doAction again.
            return;
        }
        switch (type) {
            case "download":
                // isHideInstall is true only if the box is both ticked and visible. With fromUser
                // set, the box is hidden, so a ticked state is ignored.
                if (checkBox.isChecked() && checkBox.getVisibility() == View.VISIBLE) {
                    doUpload(this, info, true, true);
                } else {
                    doUpload(this, info, true, false);
                }
                break;
            case "install":
                toInstall();
                break;
        }
        // The dialog closes after either action, and also for a type that matches neither case.
        finish();
    }

    public void doUpload(Context context, VersionInfo mVersionInfo, boolean isInstall, boolean isHideInstall) {
        Intent intent = new Intent(context, DownAPKService.class);
        // The service receives only the download URL and the two flags, and doAction always passes
        // isInstall as true.
        intent.putExtra("downUrl", mVersionInfo.getDownloadUrl());
        intent.putExtra("install", isInstall);
        intent.putExtra("isHideInstall", isHideInstall);
        MangoUtils.startService(context, intent);
    }

    private void toInstall() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SharedPreferencesHelper preferencesHelper = SharedPreferencesHelper.getInstance(this);
        // The APK path is looked up by "download_file_path_" plus the download URL, so it must be
        // stored under exactly this key.
        String filePath = preferencesHelper.getValue("download_file_path_" + info.getDownloadUrl());
        File file = new File(filePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(this, getApplicationInfo().packageName + ".fileprovider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The 0 means no enter animation, and the closing activity fades out.
        overridePendingTransition(0, R.anim.fade_out);
    }
}
