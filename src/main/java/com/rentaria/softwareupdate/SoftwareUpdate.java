/*
 * Checks the server for a newer build and, when one exists, walks the user through download and
 * install. checkVersion sends the installed versionCode and versionName and compares the returned
 * code with VersionCompare. If the server is newer it shows a prompt whose confirm button asks for
 * SD-card read/write permission, then hands a DownInfo built by initDownloadInfo to the shared
 * Download. The download listener drives a non-cancelable progress dialog and calls installApp
 * with the saved file. The dialog fields are instance state reused across calls, and updateCancel,
 * once set, silences later checks on the same instance.
 */
package com.rentaria.softwareupdate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.rentaria.R;
import com.rentaria.api.ApiExecutor;
import com.rentaria.api.RetrofitProvider;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.fileuploaddownload.download.DownInfo;
import com.rentaria.fileuploaddownload.download.Download;
import com.rentaria.fileuploaddownload.download.HttpProgressOnNextListener;
import com.rentaria.softwareupdate.bean.VersionInfoV2;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.ted.PermissionListener;
import com.rentaria.util.ted.TedPermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 软件更新,检测版本并下载更新.
 */

public class SoftwareUpdate {
    /**
     * Set only by the optional cancel button and never reset, so every later checkVersion call on
     * this instance returns without a request.
     */
    private boolean updateCancel = false;
    private static final String TAG = SoftwareUpdate.class.getSimpleName();
    /**
     * Builder and dialog of the update prompt are kept so that a repeated check while the prompt
     * is still showing does not stack a second one.
     */
    private AlertDialog.Builder builder;
    /**
     * Views of the download progress dialog; each initDownloadInfo call replaces them, and the
     * download listener reads them.
     */
    private View view;
    private ProgressBar progressBar;
    private android.app.AlertDialog progressDialog;
    private AlertDialog dialog;

    /**
     * Check version.
     *
     * @param mContext the m context
     */
    public void checkVersion(final Context mContext) {
        // The whole check, including the network request, is skipped after the user has declined
        // an optional update.
        if (!updateCancel) {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = manager.getPackageInfo(mContext.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Request fields: the installed code and name, plus type 1 and devices client as fixed
            // values sent with every check.
            Map<String, Object> map = new HashMap<>();
            map.put("code", packageInfo.versionCode);
            map.put("version", packageInfo.versionName);
            map.put("type", 1);
            map.put("devices", "client");

            // The service is created for the key dictionary, and the field map goes through
            // ParamUtils.convertParam before the call.
            SoftApiManager softApiManager = RetrofitProvider.RetrofitBuilder.create("dictionary").create(SoftApiManager.class);
            Observable<BaseObjEntityV2<VersionInfoV2>> rxObservable = softApiManager.checkVersion(ParamUtils.getInstance().convertParam(map));

            // Only onNext is overridden here; errors get whatever handling BaseSubscriber
            // provides.
            ApiExecutor.getInstance().toSubscribe(rxObservable, new BaseSubscriber(mContext, new SubscriberOnNextListener<BaseObjEntityV2<VersionInfoV2>>() {
                @Override
                public void onNext(BaseObjEntityV2<VersionInfoV2> t) {

                    // A missing body, message or latest version ends the check with no dialog.
                    if (t != null && t.getMessage() != null && t.getMessage().getLastestVersion() != null) {
                        // The code is trimmed before it is compared, so " 12 " is treated as 12.
                        final String version = t.getMessage().getLastestVersion().getCode().trim();
                        // The download URL is resolved here but used only later, when the user
                        // confirms.
                        final String url = ApiConstants.getRequestUrl(t.getMessage().getLastestVersion().getUrl());
                        // A prompt appears only when the server code is non-empty and greater than
                        // the installed versionCode. For example, installed 11 against server 12
                        // gives 1 and shows it, while 12 against 12 gives -1 and does nothing.
                        if (!TextUtils.isEmpty(version) && VersionCompare(mContext, version) > 0) {
                            // A new prompt is built unless one from an earlier call is still
                            // showing, in which case this reply is dropped.
                            if (builder == null || dialog == null || !dialog.isShowing()) {
                                builder = new AlertDialog.Builder(mContext).setMessage(t.getMessage()
                                        .getLastestVersion().getDescription()).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {

                                        // Download starts only once read/write permission is
                                        // granted; the denial callback is empty, so no download
                                        // begins.
                                        TedPermissionUtils.checkSDCardRW(mContext, new PermissionListener() {
                                            @Override
                                            public void onPermissionGranted() {
                                                // initDownloadInfo prepares the progress dialog and
                                                // listener before startDown receives them.
                                                Download.getInstance().startDown(initDownloadInfo(mContext, url));
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }
                                            }

                                            @Override
                                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                                            }
                                        });
                                    }
                                }).setTitle("软件更新");
                                if (builder != null) {

                                    // A forceUpdating value of 1 makes the prompt non-cancelable
                                    // with no cancel button, leaving confirm as the only way out;
                                    // any other value adds the neutral cancel button.
                                    if (t.getMessage().getLastestVersion().getForceUpdating() == 1) {
                                        builder.setCancelable(false);
                                    } else {

                                        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Marks this instance as declined so later checks
                                                // are skipped.
                                                updateCancel = true;
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }
                                            }
                                        });
                                    }

                                    // The created dialog is stored so the next check can test
                                    // whether it is still showing.
                                    dialog = builder.create();
                                    dialog.show();
                                }
                            }
                        }
                    }

                }
            }));
        }
    }

    /**
     * Builds the progress dialog and a DownInfo whose listener ties download events to it; the
     * save path is ApiConstants.getSDFileDir applied to the last URL segment.
     */
    private DownInfo initDownloadInfo(final Context mContext, String url) {
        view = LayoutInflater.from(mContext).inflate(R.layout.soft_update_fragment, null);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_);
        // The bar works in percent, matching the 0 to 100 value computed in updateProgress.
        progressBar.setMax(100);
        progressDialog = new android.app.AlertDialog.Builder(mContext).setView(view).create();
        // The progress view cannot be dismissed by the user; only the listener closes it, on
        // success or error.
        progressDialog.setCancelable(false);
        // The file name is the text after the last slash, so a/b/app.apk gives app.apk. With no
        // slash, lastIndexOf returns -1 and the whole string is used.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        //下載
        DownInfo downInfo = new DownInfo(ApiConstants.getSDFileDir(fileName), url, new HttpProgressOnNextListener<DownInfo>() {
            @Override
            public void onNext(DownInfo downInfo) {
                // The finished file is handled here: the progress dialog closes and the file at
                // the saved path is handed to installApp.
                progressDialog.dismiss();
                installApp(mContext, new File(downInfo.getSavePath()));
            }

            @Override
            public void onStart() {
                // The progress dialog appears only when the download actually starts, not when
                // DownInfo is built.
                progressDialog.show();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void updateProgress(long readLength, long countLength) {
                // Progress is an integer percent; for example, 512 of 2048 bytes gives 0.25 times
                // 100, which is 25.
                progressBar.setProgress((int) ((readLength * 1.0 / countLength) * 100));
            }

            @Override
            public void onError(Throwable e) {
                // After the base handling, the progress dialog is closed if it is open, so a
                // failed download does not leave a non-cancelable dialog on screen.
                super.onError(e);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

        });
        return downInfo;
    }

    /**
     * Version compare.
     *
     * @param version the version
     * @return the int
     */
    private int VersionCompare(Context _context, String version) {
        // The package info is read again here rather than taken from checkVersion.
        PackageManager manager = _context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = manager.getPackageInfo(_context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int versionCode = packageInfo.versionCode;
        // Returns 1 only when the server code is greater than the installed one; equal or lower
        // gives -1. For example, installed 12 gives 1 for "13" and -1 for "12" or "9".
        return versionCode < Integer.valueOf(version) ? 1 : -1;
    }

    /**
     * Install apk file.
     *
     * @param context the context
     * @param path    the path
     */
    private static void installApkFile(Context context, String path) {
        // Opens the APK through a plain file Uri in a new task, which lets a non-Activity context
        // start the viewer.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 安装应用
     *
     * @param context 上下文
     * @param file    要安装的包
     */
    public static void installApp(Context context, File file) {
        // Nothing happens when the file is null or does not exist.
        if (file != null && file.exists()) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // The new-task flag lets a context that is not an Activity start the installer.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri data;
            // From Android N a file Uri cannot be passed to another app, so the file is exposed
            // through FileProvider with authority packageName.fileProvider and read permission is
            // granted. Older versions use a plain file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                data = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
            } else {
                data = Uri.fromFile(file);
            }
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }
}
