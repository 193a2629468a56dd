/*
 * Keeps a local table of server codes in step with a spreadsheet on the server, refreshing it
 * whenever a version number derived from today's date differs from the stored one.
 * checkServerCodeUpdate computes that version, waits for SD card read/write permission, and then
 * reads the latest CodeUpdate record on an io thread. If the record is missing or holds another
 * version, the record is written with the new version and updateServerCode starts a download. When
 * the download delivers its result, the saved spreadsheet is parsed and its rows are inserted
 * through CodeDao.
 */
package com.rentaria.servercode;

import android.content.Context;

import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.fileuploaddownload.download.DownInfo;
import com.rentaria.fileuploaddownload.download.Download;
import com.rentaria.fileuploaddownload.download.HttpProgressOnNextListener;
import com.rentaria.servercode.bean.CodeUpdate;
import com.rentaria.servercode.dao.CodeDao;
import com.rentaria.servercode.dao.CodeUpdateDao;
import com.rentaria.util.LogUtils;
import com.rentaria.util.date.DateUtils;
import com.rentaria.util.excel.ExcelUtils;
import com.rentaria.util.ted.PermissionListener;
import com.rentaria.util.ted.TedPermissionUtils;

import java.util.ArrayList;
import java.util.Date;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 檢查Server常用代碼更新
 */
public class ServerCodeUpdate {

    private CodeDao codeDao;
    private CodeUpdateDao cuDao;
    private Context mContext;

    public ServerCodeUpdate(Context context) {
        mContext = context;
        codeDao = new CodeDao(mContext);
        cuDao = new CodeUpdateDao(mContext);
    }

    //檢查常用代碼更新
    public void checkServerCodeUpdate() {
        // Computed once before the permission prompt and captured as final, so the comparison
        // below uses the date at the time of the call.
        final int newestVersion = genrateCodeUpdateVersion();//生成更新版本
        TedPermissionUtils.checkSDCardRW(mContext, new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // The empty string is only a trigger; subscribeOn(io) moves both database maps off
                // the caller's thread, and observeOn(immediate) keeps them on that io thread.
                Observable.just("")
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.immediate())
                        .map(new Func1<String, CodeUpdate>() {
                            @Override
                            public CodeUpdate call(String s) {
                                return cuDao.queryLastUpdateInfo();
                            }
                        })
                        .map(new Func1<CodeUpdate, Integer>() {
                            @Override
                            public Integer call(CodeUpdate codeUpdate) {
                                // Three cases: an existing record with another version leads to
                                // clear, update and download; no record leads to insert and
                                // download; a matching version does nothing.
                                if (codeUpdate != null && codeUpdate.getVersion() != newestVersion) {
                                    // Clearing the table first keeps the ids inserted from the new
                                    // spreadsheet from colliding with rows already stored, because
                                    // Code ids are primary keys.
                                    codeDao.truncateTab();
                                    // The update record always uses id 1, so update() overwrites
                                    // the single existing row instead of adding one.
                                    cuDao.update(new CodeUpdate(1, newestVersion, new Date(), 1));
                                    updateServerCode();
                                } else if (codeUpdate == null) {
                                    // With no record yet there is no row to update, so one is
                                    // inserted; the code table is not cleared on this path.
                                    cuDao.insert(new CodeUpdate(1, newestVersion, new Date(), 1));
                                    updateServerCode();
                                }
                                return 0;
                            }
                        })
                        .subscribe();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

            }
        });

    }

    private void updateServerCode() {
        // The file is saved as code.xls in the app's SD directory, and the server path is relative
        // to whatever base the Download class applies.
        DownInfo downInfo = new DownInfo(ApiConstants.getSDFileDir("code.xls"), "resources/excel/code.xls?server=image", new HttpProgressOnNextListener<DownInfo>() {
            @Override
            public void updateProgress(long readLength, long countLength) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(DownInfo downInfo) {
                // Parsing and bulk insert are blocking, so they run on the io scheduler instead of
                // the download callback's thread.
                Observable.just(downInfo)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.immediate())
                        .map(new Func1<DownInfo, Integer>() {
                            @Override
                            public Integer call(DownInfo downInfo) {
                                // insert(list) returns the number of rows created, or 0 if the
                                // insert threw SQLException.
                                return codeDao.insert(ExcelUtils.readServerCodeExcel(downInfo.getSavePath()));
                            }
                        }).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        LogUtils.e("更新數量：" + integer);
                    }
                });

            }
        });
        // The listener is attached to downInfo before the download starts, so onNext is sure to
        // reach it.
        Download.getInstance().startDown(downInfo);
    }

    /**
     * Splits the short-format date on "-" and joins its three parts as digits into one int; a
     * format with fewer than three parts throws ArrayIndexOutOfBoundsException, and non-digit
     * parts throw NumberFormatException.
     */
    private int genrateCodeUpdateVersion() {
        String[] date = DateUtils.getNow(DateUtils.FORMAT_SHORT).split("-");
        return Integer.valueOf(date[0] + date[1] + date[2]);
    }
}
