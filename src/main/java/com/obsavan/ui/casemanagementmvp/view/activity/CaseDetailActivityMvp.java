/*
 * Shows one case: its pictures in a four-column grid, its advice and image type, and its log
 * entries. The user can add uploaded pictures or mark server pictures deleted. Loading is chained:
 * initViews requests the detail, showCaseInfo fills caseInfos and the grid and then requests the
 * logs by cause id, and showCaseLogs installs the log adapter. Uploads are appended to both
 * uploadResults and caseInfos. onSaveClicked sends a delete request, an add request or both, and
 * onItemSaved posts an AddCaseEvent and closes the screen.
 */
package com.obsavan.ui.casemanagementmvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.casemanagementmvp.adapter.CaseImageAdapter;
import com.obsavan.ui.casemanagementmvp.adapter.CaseLogAdapter;
import com.obsavan.ui.casemanagementmvp.entity.AddCaseEvent;
import com.obsavan.ui.casemanagementmvp.entity.CaseInfo;
import com.obsavan.ui.casemanagementmvp.entity.CaseInfoList;
import com.obsavan.ui.casemanagementmvp.entity.CaseLog;
import com.obsavan.ui.casemanagementmvp.entity.CauseUploadVo;
import com.obsavan.ui.casemanagementmvp.presenter.CaseDetailPresenter;
import com.obsavan.ui.casemanagementmvp.status.CaseStatus;
import com.obsavan.ui.casemanagementmvp.view.callback.CaseLogView;
import com.obsavan.widget.RecycleViewScroll;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.fileuploaddownload.entity.ImageFileUploadResult;
import com.rentaria.fileuploaddownload.listener.ImageFileUploadCompleteListener;
import com.rentaria.fileuploaddownload.listener.ProgressListener;
import com.rentaria.fileuploaddownload.upload.Upload;
import com.rentaria.rxbus.RxBus;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.statistics.entity.StatisticVo;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.progress.ProgressDialog;
import com.utils.FileUtils;
import com.utils.RecyclerViewUtils;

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
 * The CaseDetailActivityMvp_ subclass sets the layout, binds the fields and save/back clicks, and
 * then calls initViews.
 */
@EActivity(R.layout.case_detail_activity_mvp)
public class CaseDetailActivityMvp extends BaseActivity implements CaseLogView {

    @ViewById
    LinearLayout failedLine;

    @ViewById
    LinearLayout adviceLine;

    @ViewById
    View appBarLayout;

    @ViewById
    TextView titleView;

    @ViewById
    TextView failedView;

    @ViewById
    TextView reasonView;

    @ViewById
    TextView serviceWayView;

    @ViewById
    Button saveButton;

    @ViewById
    RecycleViewScroll caseList;

    @ViewById
    RecycleViewScroll imageList;

    @ViewById
    EditText remindEdit;

    /**
     * Taken from the caseId extra and sent as id in the detail request.
     */
    private String caseId;
    /**
     * The server's picture list, later extended with uploads. It stays null until showCaseInfo
     * receives a non-empty list.
     */
    private List<CaseInfo> caseInfos;

    /**
     * Uploads not yet saved, in the same order they were appended to caseInfos after the server
     * pictures.
     */
    private List<ImageFileUploadResult> uploadResults;
    /**
     * URLs of server pictures marked deleted, sent as jsonArray in the delete request.
     */
    private List<String> deletedImageUrls = new ArrayList<>();

    /**
     * The loaded detail. buildParams cases 3 and 4 read its cause id and owner, so those requests
     * depend on showCaseInfo having stored it.
     */
    private CaseInfoList caseInfoList;

    private CaseDetailPresenter presenter;
    private String causeId;

    private CaseImageAdapter caseInfoAdapter;

    private CaseLogAdapter caseLogAdapter;

    /**
     * The number of server pictures counted at the head of the grid. removeUploadAt compares
     * indices against it and lowers it on each server delete.
     */
    private int caseInfoCount;

    private ProgressDialog progressDialog;

    private int removeIndex;

    private boolean fromList = false;

    /**
     * Intent key a caller sets to true to get the loadDetail path; initViews reads it into
     * fromList with false as the default.
     */
    public static String fromListKey = "INTENT_FROM_LIST";

    /**
     * The save button stays hidden until an upload succeeds or a server image is deleted. The
     * INTENT_FROM_LIST extra chooses which presenter call loads the detail; both calls use the
     * same parameters.
     */
    @AfterViews
    void initViews() {
        setStatusBarPadding(appBarLayout);
        presenter = new CaseDetailPresenter(this);
        progressDialog = new ProgressDialog(context);
        saveButton.setVisibility(View.GONE);
        failedLine.setVisibility(View.GONE);
        titleView.setText(R.string.case_detail);
        fromList = getIntent().getBooleanExtra(fromListKey, false);
        userInfo = SPUtils.getUserInfo(context);
        caseId = getIntent().getStringExtra("caseId");
        // Created here, so the size checks in onSaveClicked never dereference null.
        uploadResults = new ArrayList<>();
        initCaseList();
        if (fromList) {
            // Tag 1 sends the case id and the logged-in user's id.
            presenter.loadDetail(buildParams(1));
        } else
            presenter.loadAppDetail(buildParams(1));
    }

    @Click(R.id.iv_back)
    void onBackClicked() {
        activityUtils.finishActivity(this);
    }

    /**
     * The lists are sent as they are; removeUploadAt is what drops uploads from one and adds
     * deleted server pictures to the other.
     */
    @Click(R.id.btn_save)
    void onSaveClicked() {
        // When both lists are empty nothing has changed, so only a toast is shown.
        if (uploadResults.size() <= 0 && deletedImageUrls.size() <= 0)
            toastUtils.shortToast(R.string.tv_p_upload_report);
        else {
            // Delete and add are separate requests. When both lists are non-empty, two saveItem
            // calls go out, delete first.
            if (deletedImageUrls.size() > 0)
                presenter.saveItem(buildParams(4));
            if (uploadResults.size() > 0) {
                SPUtils.saveStatisticInfo(context, gson.toJson(new StatisticVo("type_case_book", uploadResults != null ? uploadResults.size() : 0L)));
                presenter.saveItem(buildParams(3));
            }
        }
    }

    /**
     * A vertical list. The scroll listener advances pageIndex on reaching the bottom only while
     * hasMore is true, and showCaseLogs clears hasMore.
     */
    private void initCaseList() {
        caseList.setLayoutManager(new LinearLayoutManager(context));
        caseList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (RecyclerViewUtils.onBottom(recyclerView) && hasMore)
                    pageIndex++;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return here before data is touched.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 233: // photos picked for upload
                ArrayList<String> filePaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (filePaths.size() > 0) {
                    final File[] files = new File[filePaths.size()];
                    for (int i = 0; i < filePaths.size(); i++) {
                        files[i] = FileUtils.getFileByUri(this, Uri.parse("file://" + filePaths.get(i)));
                    }
                    progressDialog.show();
                    new Upload(context, new ProgressListener() {
                        @Override
                        public void onProgress(final long current, final long total, final boolean done) {
                            if (progressDialog != null) {
                                if (done) {
                                    progressDialog.dismiss();
                                } else {
                                    // Runs the dialog update on the Android main thread whatever
                                    // thread reports progress; the emitted value is ignored.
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
                            // A failed upload changes neither list, and the save button keeps
                            // whatever visibility it had.
                            if (result.getCode() == ServerCode.NORMAL.code) {
                                for (int i = 0; i < result.getMessage().size(); i++) {
                                    // Skips URLs already among caseInfos, keeping one grid cell
                                    // and at most one save entry per URL.
                                    if (!containsImgUrl(result.getMessage().get(i).getImgUrl())) {
                                        // Kept in step with the grid, which removeUploadAt relies on.
                                        uploadResults.add(result.getMessage().get(i));
                                        // A placeholder CaseInfo that carries only the URL, with
                                        // empty strings and 0 elsewhere.
                                        caseInfos.add(new CaseInfo("", result.getMessage().get(i).getImgUrl(), 0, "",
                                                "", ""));
                                    }
                                }
                                caseInfoAdapter.notifyDataSetChanged();
                                // The save button appears after the first successful upload (or
                                // the delete of a server image).
                                saveButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }).uploadTarImage(files);
                }
                break;
        }
    }

    /**
     * Builds the request map for a tag: 1 loads the detail, 2 loads logs by cause id, 3 adds
     * uploads, and 4 deletes server pictures. Any other tag returns null.
     */
    public Map<String, Object> buildParams(int tag) {
        Map<String, Object> params = new HashMap<>();
        switch (tag) {
            case 1:
                params.put("id", caseId);
                params.put("userId", userInfo.userId);
                break;
            case 2:
                params.put("causeId", causeId);
                break;
            case 3:
                List<CauseUploadVo> resultList = new ArrayList<>();
                for (ImageFileUploadResult imageFileUploadResult : uploadResults) {
                    // Each upload is tied to the loaded cause and its owner, with the logged-in
                    // user as committer and type_user as committer type.
                    CauseUploadVo uploadVo = new CauseUploadVo(caseInfoList.getCauseId(), imageFileUploadResult.getImgUrl(),
                            imageFileUploadResult.getImgRealPath(), "", "", userInfo.userId, "type_user", caseInfoList.getUserId());
                    resultList.add(uploadVo);
                }
                params.put("id", caseInfoList.getCauseId());
                params.put("jsonArray", gson.toJson(resultList));
                break;
            case 4:
                params.put("id", caseInfoList.getCauseId());
                params.put("status", CaseStatus.DELETED.code);
                params.put("remark", "");
                // Sends the deleted URLs as a plain JSON string array, unlike case 3, which sends
                // objects.
                params.put("jsonArray", gson.toJson(deletedImageUrls));
                break;
            default:
                params = null;
                break;
        }
        return params;
    }

    @Override
    public void showCaseInfo(BaseObjEntityV2<CaseInfoList> caseInfo) {
        // Stored before the emptiness check, so buildParams can read it even when the early return
        // skips the grid, the adapter and the log request.
        caseInfoList = caseInfo.getMessage();
        if (caseInfoList == null || caseInfoList.getList() == null || caseInfoList.getList().size() <= 0)
            return;
        caseInfos = caseInfoList.getList();
        // Counts only server pictures, so uploads appended later sit after this many grid
        // positions.
        caseInfoCount = caseInfos.size();
        remindEdit.setText(caseInfoList.getAdvice());
        serviceWayView.setText(caseInfoList.getImgType());
        // The advice row is shown only for committer type type_doc. getCommitterType must be
        // non-null here.
        if (caseInfoList.getCommitterType().equals("type_doc"))
            adviceLine.setVisibility(View.VISIBLE);
        else
            adviceLine.setVisibility(View.GONE);
        caseInfoAdapter = new CaseImageAdapter(context, caseInfos, false);
        imageList.setLayoutManager(new GridLayoutManager(context, 4));
        imageList.setAdapter(caseInfoAdapter);
        // causeId is set just before buildParams(2) reads it, so the log request carries this
        // case's cause.
        causeId = caseInfoList.getCauseId();
        presenter.loadLogs(buildParams(2));
    }

    @Override
    public void showCaseLogs(BaseListEntityV2<CaseLog> caseLogs) {
        if (caseLogs.getMessage() != null && caseLogs.getMessage().size() > 0) {
            // hasMore is cleared before the adapter is built, so the adapter receives false and
            // the scroll listener stops advancing pageIndex.
            hasMore = false;
            caseLogAdapter = new CaseLogAdapter(context, caseLogs.getMessage(), hasMore);
            caseList.setAdapter(caseLogAdapter);
            caseLogAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemSaved() {
        // Posted before the screen closes, so RxBus subscribers learn the case changed.
        RxBus.getDefault().post(new AddCaseEvent());
        activityUtils.finishActivity(this);
    }

    /**
     * index is a grid position in which the server images come first. For example, with
     * caseInfoCount 3, index 5 removes uploadResults[2], and index 1 marks the second server
     * image as deleted, to be saved with the save button.
     */
    public void removeUploadAt(int index) {
        removeIndex = index;
        if (index < caseInfoCount) {
            deletedImageUrls.add(caseInfos.get(index).getImgUrl());
            // The boundary moves down by one, so later indices compare against the reduced count.
            caseInfoCount--;
            saveButton.setVisibility(View.VISIBLE);
        } else
            uploadResults.remove(index - caseInfoCount);
    }

    /**
     * A linear scan by URL in which entries with a null URL never match. It needs caseInfos to be
     * loaded.
     */
    private boolean containsImgUrl(String imgUrl) {
        for (CaseInfo info : caseInfos) {
            if (info.getImgUrl() != null && info.getImgUrl().equals(imgUrl))
                return true;
        }
        return false;
    }
}
