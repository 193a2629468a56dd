/*
 * Lets a user pick photos, upload them, and submit them as a new case record. initViews reads the
 * patient, doctor and appointment ids from the launching intent, and the patient falls back to the
 * logged-in user. onActivityResult turns the picked paths into files and uploads them behind a
 * progress dialog. On success it appends the results to uploadResults and any new URLs to
 * imageUrls, which the grid adapter shows. onSaveClicked prunes uploads no longer in the adapter
 * and, if any remain, hands buildParams to CaseSavePresenter. onCaseSaved then posts an
 * AddCaseEvent and closes the screen.
 */
package com.obsavan.ui.casemanagementmvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.casemanagementmvp.adapter.CausePictureAdapter;
import com.obsavan.ui.casemanagementmvp.entity.AddCaseEvent;
import com.obsavan.ui.casemanagementmvp.entity.CauseUploadVo;
import com.obsavan.ui.casemanagementmvp.presenter.CaseSavePresenter;
import com.obsavan.ui.casemanagementmvp.view.callback.CaseDetailListener;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.fileuploaddownload.entity.ImageFileUploadResult;
import com.rentaria.fileuploaddownload.listener.ImageFileUploadCompleteListener;
import com.rentaria.fileuploaddownload.listener.ProgressListener;
import com.rentaria.fileuploaddownload.upload.Upload;
import com.rentaria.rxbus.RxBus;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.statistics.entity.StatisticVo;
import com.rentaria.util.LogUtils;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.progress.ProgressDialog;
import com.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

/**
 * This class never calls setContentView itself; the AddCaseActivityMvp_ subclass inflates the
 * layout, binds the view fields and click handlers, and then calls initViews.
 */
@EActivity(R.layout.add_case_activity)
public class AddCaseActivityMvp extends BaseActivity implements CaseDetailListener {

    @ViewById
    View appBarLayout;

    @ViewById
    TextView titleView;

    @ViewById
    RecyclerView imageRecycler;

    private CausePictureAdapter imageAdapter;

    /**
     * URLs shown in the grid. The list is handed to CausePictureAdapter in initViews, and each
     * successful upload adds only URLs it does not already hold.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Every result the server returns, including any whose URL was already listed. It is pruned
     * against the adapter items on save and is what buildParams serializes.
     */
    private List<ImageFileUploadResult> uploadResults = new ArrayList<>();

    /**
     * Owner of the new case: the INTENT_PATIENT_ID extra, or the logged-in user's id when that
     * extra is absent.
     */
    private String patientId;
    private String docId;
    private String appointmentId;

    private CaseSavePresenter presenter;

    private ProgressDialog progressDialog;

    @AfterViews
    void initViews() {
        progressDialog = new ProgressDialog(context);
        setStatusBarPadding(appBarLayout);
        presenter = new CaseSavePresenter(this);
        titleView.setText(R.string.add_case);
        userInfo = SPUtils.getUserInfo(context);
        patientId = getIntent().getStringExtra("INTENT_PATIENT_ID") == null ? userInfo.userId : getIntent().getStringExtra("INTENT_PATIENT_ID");
        // A missing extra becomes an empty string, so buildParams never puts null under docId or
        // id.
        docId = getIntent().getStringExtra("INTENT_DOC_ID") == null ? "" : getIntent().getStringExtra("INTENT_DOC_ID");
        appointmentId = getIntent().getStringExtra("INTENT_APPOINTMENT_ID") == null ? "" : getIntent().getStringExtra("INTENT_APPOINTMENT_ID");
        // Four pictures per row.
        imageRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        imageAdapter = new CausePictureAdapter(context, imageUrls, false);
        imageRecycler.setAdapter(imageAdapter);
    }

    @Click(R.id.iv_back)
    void onBackClicked() {
        activityUtils.finishActivity(this);
    }

    @Click(R.id.btn_save)
    void onSaveClicked() {
        // Results whose URL is no longer among the adapter's items are dropped, so only pictures
        // still listed get saved.
        List<String> shouldKept = imageAdapter.getItems();
        for (int i = 0; i < uploadResults.size(); i++) {
            if (!shouldKept.contains(uploadResults.get(i).getImgUrl())) {
                // Removing at i shifts the next element into i, so i steps back. Example: with
                // results A, B, C and only C kept, i=0 removes A, i goes to -1 and then 0, and B
                // is checked next.
                uploadResults.remove(i);
                i--;
            }
        }
        // With nothing left after pruning, only a toast is shown and the presenter is not called.
        if (uploadResults.size() <= 0)
            toastUtils.shortToast(R.string.tv_p_upload_report);
        else {
            // Records a statistic with the number of pictures being submitted before the save
            // request goes out.
            SPUtils.saveStatisticInfo(context, gson.toJson(new StatisticVo("type_case_book", uploadResults != null ? uploadResults.size() : 0L)));
            presenter.save(buildParams());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return here, so data is read only after RESULT_OK.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 233: // photos picked for upload
                ArrayList<String> filePaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // An empty selection starts no upload and shows no dialog.
                if (filePaths.size() > 0) {
                    final File[] files = new File[filePaths.size()];
                    for (int i = 0; i < filePaths.size(); i++) {
                        files[i] = FileUtils.getFileByUri(this, Uri.parse("file://" + filePaths.get(i)));
                        LogUtils.e("--------------------------=================" + files[i].toString());
                    }
                    // Shown before the upload starts; the progress listener dismisses it once done
                    // is true.
                    progressDialog.show();
                    new Upload(context, new ProgressListener() {
                        @Override
                        public void onProgress(final long current, final long total, final boolean done) {
                            if (progressDialog != null) {
                                if (done) {
                                    progressDialog.dismiss();
                                } else {
                                    // Sends the dialog update to the Android main thread through a
                                    // one-item Observable, so it runs there whatever thread
                                    // reports progress. The emitted empty string is not used.
                                    Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                                        @Override
                                        public void call(Object o) {
                                            updateProgressUi((String) o);
                                        }

                                        public void updateProgressUi(String s) {
                                            progressDialog.updateProgress(total, current);
                                        }
                                    });
                                }
                            }
                        }
                    }, new ImageFileUploadCompleteListener() {
                        @Override
                        public void onCompleted(BaseListEntityV2<ImageFileUploadResult> result) {
                            // Any code other than NORMAL leaves both lists and the grid unchanged.
                            if (result.getCode() == ServerCode.NORMAL.code) {
                                uploadResults.addAll(result.getMessage());
                                for (int i = 0; i < result.getMessage().size(); i++) {
                                    if (!imageUrls.contains(result.getMessage().get(i).getImgUrl()))
                                        imageUrls.add(result.getMessage().get(i).getImgUrl());
                                }
                                // Refreshes the grid after the new URLs are appended.
                                imageAdapter.notifyDataSetChanged();
                            }
                        }

                    }).uploadTarImage(files);
                }
                break;
        }

    }

    /**
     * Builds the save request. Each remaining upload becomes a CauseUploadVo owned by patientId
     * with committer type type_user, and the list is sent as a gson string under jsonArray.
     * content and remark are always empty.
     */
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        List<CauseUploadVo> resultList = new ArrayList<>();
        for (ImageFileUploadResult imageFileUploadResult : uploadResults) {
            CauseUploadVo uploadVo = new CauseUploadVo(imageFileUploadResult.getImgUrl(), imageFileUploadResult.getImgRealPath(), "", "", patientId, "type_user", patientId);
            resultList.add(uploadVo);
        }
        params.put("userId", patientId);
        params.put("docId", docId);
        params.put("id", appointmentId);
        // The committer is the logged-in user, which differs from userId when a patient id was
        // passed in.
        params.put("committerId", userInfo.userId);
        params.put("committerType", "type_user");
        params.put("content", "");
        params.put("remark", "");
        params.put("jsonArray", gson.toJson(resultList));
        return params;
    }

    @Override
    public void onCaseSaved() {
        // Posted before the screen closes, so RxBus subscribers learn that a case was added.
        RxBus.getDefault().post(new AddCaseEvent());
        activityUtils.finishActivity(this);
    }
}
