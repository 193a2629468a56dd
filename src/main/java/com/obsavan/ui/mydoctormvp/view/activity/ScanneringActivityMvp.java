/*
 * Scans QR codes with a ZBarView and turns a doctor's code into either a doctor detail screen or a
 * join confirmation shown on this screen. A scan result is sorted by its text: an appointment link
 * is split into query pairs, any other link containing "http" opens in a web view, and a JSON
 * object is parsed into CodeDoc; non-doctor codes show a toast and restart scanning. Recognised
 * doctor codes go to presenter.checkIsFollowed, and the presenter's answers come back through
 * setSubmitEnabled, onDoctorLoaded and setProgressVisible, which switch between the scanner, the
 * doctor info panel and the next screen. The camera runs only after the permission callback grants
 * and is restarted in onResume and stopped in onStop.
 */
package com.obsavan.ui.mydoctormvp.view.activity;

import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.google.gson.JsonSyntaxException;
import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.mydoctormvp.presenter.DoctorJoinPresenter;
import com.obsavan.ui.mydoctormvp.entity.CodeDoc;
import com.obsavan.ui.mydoctormvp.view.fragment.MyDoctorListFragment;
import com.obsavan.ui.mydoctormvp.view.callback.DoctorDetailView;
import com.obsavan.ui.question_im_mvp.entity.DoctorInfo;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.LogUtils;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.util.ted.PermissionListener;
import com.rentaria.util.ted.TedPermissionUtils;
import com.rentaria.widget.LoadingDialogV2;
import com.utils.ImageManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.scanning_activity_v2)
public class ScanneringActivityMvp extends BaseActivity implements QRCodeView.Delegate,DoctorDetailView {

    @ViewById
    TextView titleView;

    @ViewById
    TextView nameView;

    @ViewById
    TextView helpView;

    @ViewById
    CircleImageView avatarView;

    @ViewById
    Button addButton;

    @ViewById
    ZBarView scannerView;
    @ViewById
    RelativeLayout infoLayout;

    /**
     * Built only by the appointment-link branch of onScanQRCodeSuccess and passed to
     * checkIsFollowed from there.
     */
    private CodeDoc appointmentCode;
    private DoctorInfo doctorInfo;
    private DoctorJoinPresenter presenter;

    /**
     * Assigned only by the JSON branch of onScanQRCodeSuccess; onConfirmClick submits it together
     * with doctorInfo.
     */
    private CodeDoc scannedCode=null;
    /**
     * Doctor id from the latest accepted scan: the userId pair of an appointment link or the docId
     * of a JSON code; it is what setSubmitEnabled opens or loads.
     */
    String scannedUserId="";

    @Click(R.id.iv_back)
    void onBackClick() {
        activityUtils.finishActivity(this);
    }

    @AfterViews
    void initViews() {
        titleView.setText("二维码扫描");
        userInfo = SPUtils.getUserInfo(context);
        presenter = new DoctorJoinPresenter(context, this);
        checkPermissionAndStart();
    }

    void checkPermissionAndStart() {
        // Camera start and delegate registration happen only in the granted callback; a denial
        // leaves the scanner stopped and nothing else happens.
        TedPermissionUtils.checkAlbums(context, new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                scannerView.startCamera();
                scannerView.startSpotAndShowRect();

                // Without the delegate, onScanQRCodeSuccess is never called for this activity.
                scannerView.setDelegate(ScanneringActivityMvp.this);

            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            }
        });
    }

    @Click(R.id.btn_doctor_join)
    void onConfirmClick() {
        presenter.submitJoin(doctorInfo, scannedCode);
    }

    @Click(R.id.tv_help)
    void onHelpClick(){
        Navigator.openHelp(context);
    }

    @Override
    protected void onStop() {
        scannerView.stopCamera();
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        scannerView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the camera each time the activity returns to the front, pairing with stopCamera
        // in onStop.
        scannerView.startCamera();
        scannerView.startSpotAndShowRect();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        LogUtils.e("--------SCan--result=========================", result);
        if (!TextUtils.isEmpty(result)) {
            // Example: "...qrcode?server=appointment&userId=42&userType=type_doc" skips the marker
            // and the one character after it, leaving "userId=42&userType=type_doc"; the pairs set
            // userId 42 and type "type_doc", so checkIsFollowed is called.
            if (result.contains("qrcode?server=appointment")) {
                appointmentCode = new CodeDoc();
                String query = result.substring(result.indexOf("qrcode?server=appointment") + ("qrcode?server=appointment").length() + 1);
                String[] pairs = query.split("&");
                for (String pair : pairs) {
                    String key = pair.split("=")[0];
                    String value = pair.split("=")[1];
                    switch (key) {
                        case "userId":
                            appointmentCode.setUserId(value);
                            scannedUserId=value;
                            break;
                        case "userType":
                            appointmentCode.setType(value);
                            break;
                    }
                }
                // Any type other than "type_doc" is treated as a non-doctor code: a toast is shown
                // and scanning restarts, since a successful scan does not restart it by itself.
                if (appointmentCode.getType().equals("type_doc")) {
                    presenter.checkIsFollowed(appointmentCode);
                } else {
                    toastUtils.shortToast(R.string.please_sm_doc);
                    scannerView.startCamera();
                    scannerView.startSpotAndShowRect();
                }
            } else if (result.contains("http")) {
                webBundle = new Bundle();
                webBundle.putSerializable("web_title",getString(R.string.sm_jg));
                webBundle.putSerializable("web_url", result);
                Navigator.openWeb(context, webBundle);
            }else if(result.contains("{") && result.contains("}")){
                try {
                    scannedCode = gson.fromJson(result, CodeDoc.class);
                } catch (JsonSyntaxException e) {
                    scannedCode = null;
                }
                if(scannedCode!=null){
                    // A code marked with doc_or_pat 1 or without a docId is refused the same way
                    // as a non-doctor appointment code.
                    if(scannedCode.getDoc_or_pat()==1 || scannedCode.getDocId() == null){
                        toastUtils.shortToast(R.string.please_sm_doc);
                        scannerView.startCamera();
                        scannerView.startSpotAndShowRect();
                    }else{
                        scannedUserId = String.valueOf(scannedCode.getDocId());
                        presenter.checkIsFollowed(scannedCode);
                    }
                }else {
                    toastUtils.shortToast(R.string.please_sm_doc);
                    scannerView.startCamera();
                    scannerView.startSpotAndShowRect();
                }
            } else {
                toastUtils.shortToast(R.string.please_sm_doc);
                scannerView.startCamera();
                scannerView.startSpotAndShowRect();
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "onScanQRCodeOpenCameraError: 打开相机出错");
    }

    @Override
    public void onDoctorLoaded(DoctorInfo doctorInfo) {
        // A null doctor shows a toast and closes the scanner; otherwise the doctor is kept for
        // onConfirmClick and the info panel with name and avatar is shown.
        if (doctorInfo == null) {
            toastUtils.shortToast(R.string.please_sm_doc);
            activityUtils.finishActivity(this);
        } else {
            this.doctorInfo = doctorInfo;
            infoLayout.setVisibility(View.VISIBLE);
            nameView.setText(doctorInfo.getName());
            ImageManager.loadUrlImageDoc(context,ApiConstants.getStaticResourceUrl(doctorInfo.getHeadImg()),avatarView,"");

        }

    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        // The scanner is hidden in both cases. True closes scanner activities and opens the doctor
        // detail screen for scannedUserId; false asks the presenter for that doctor's detail,
        // which onDoctorLoaded shows in the info panel.
        scannerView.setVisibility(View.GONE);
        if(enabled){
            infoLayout.setVisibility(View.GONE);
            activityUtils.finishActivity(ScanneringActivityMvp_.class);
            Bundle bundle = new Bundle();

            bundle.putSerializable("INTENT_DOC_ID", scannedUserId);
            Navigator.openDoctorDetail(context,bundle);
        }else{
            presenter.loadDoctorDetail(scannedUserId);
        }
    }

    @Override
    public void setProgressVisible(boolean visible) {
        // Only true does anything: it shows a success dialog, marks the doctor list for refresh
        // and closes this screen; false is ignored.
        if (visible) {
            scannerView.setVisibility(View.GONE);
            LoadingDialogV2.Builder builder = new LoadingDialogV2.Builder();
            LoadingDialogV2 dialog = builder.setLoadingSuccessText(getString(R.string.tv_operation_success))
                    .setContext(context)
                    .setLoadStatus(LoadingDialogV2.STATUS_LOAD_SUCCESS)
                    .create();
            dialog.show();
            MyDoctorListFragment.needRefresh = true;
            activityUtils.finishActivity(this);

        }
    }
}
