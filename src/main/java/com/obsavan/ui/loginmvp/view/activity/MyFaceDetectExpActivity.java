/*
 * Runs a face-liveness capture and then either registers the captured face or logs in with it,
 * chosen by the "isRegister" intent extra. For registration, the last cropped image from the
 * base64 map is decoded, saved as a JPEG file and uploaded. The returned image URL and the base64
 * string then go to the presenter's registerFace. For login, the last base64 image goes straight
 * to faceLogin. Presenter callbacks finish the flow: a registered face closes the screen, loaded
 * user info triggers loading ACS settings, and that result opens the main page.
 */
package com.obsavan.ui.loginmvp.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.baidu.idl.face.platform.utils.Base64Utils;
import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.loginmvp.entity.ACSManagerEntity;
import com.obsavan.ui.loginmvp.entity.Base64ImageVo;
import com.obsavan.ui.loginmvp.entity.FaceEntity;
import com.obsavan.ui.loginmvp.entity.ValidateCode;
import com.obsavan.ui.loginmvp.presenter.ValidateLoginPresenter;
import com.obsavan.ui.loginmvp.view.callback.LoginFlowView;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.fileuploaddownload.entity.ImageFileUploadResult;
import com.rentaria.fileuploaddownload.listener.ImageFileUploadCompleteListener;
import com.rentaria.fileuploaddownload.listener.ProgressListener;
import com.rentaria.fileuploaddownload.upload.Upload;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.util.ted.PermissionListener;
import com.rentaria.util.ted.TedPermissionUtils;
import com.rentaria.widget.ToastDialogV2;
import com.rentaria.widget.ToastUtils;
import com.rentaria.widget.progress.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Implements LoginFlowView so that ValidateLoginPresenter, built with this activity in onCreate,
 * reports its results back through the callback methods below.
 */
public class MyFaceDetectExpActivity extends FaceLivenessActivity implements
        LoginFlowView {

    private ProgressDialog progressDialog;

    private String account;

    private boolean register;

    private ToastDialogV2 toastDialog;

    private ValidateLoginPresenter presenter;

    /**
     * Set inside the map step of uploadLivenessImages to the JPEG just written, then carried
     * onward inside Base64ImageVo for the upload.
     */
    private File imageFile;

    private User user;

    private PermissionListener permissionListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras, because getExtras() is dereferenced directly; a
        // missing "isRegister" key defaults to false, which selects the login path.
        register = getIntent().getExtras().getBoolean("isRegister", false);
        account = getIntent().getExtras().getString("account");
        // May be null when no user is stored; both submit methods then fall back to the account
        // extra.
        user = SPUtils.getUserInfo(this);
        progressDialog = new ProgressDialog(MyFaceDetectExpActivity.this);

        presenter = new ValidateLoginPresenter(MyFaceDetectExpActivity.this, this);
        // Granting does nothing extra, while any denial stops the camera preview and closes the
        // screen, so capture never continues without the requested access.
        permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                stopPreview();
                finish();
            }
        };

        // Both checks share one listener, so a denial from either of them ends the activity.
        TedPermissionUtils.checkSDCardRW(this, permissionListener);
        TedPermissionUtils.checkAlbums(this, permissionListener);

    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageCropMap) {
        // The base class handles the result first; the branch below only decides what to do with
        // the images it produced.
        super.onLivenessCompletion(status, message, base64ImageCropMap);
        // Only OK proceeds to upload or login, and only the three timeout statuses show a dialog;
        // any other failure status is left to the base class.
        if (status == FaceStatusEnum.OK) {
            if (register) {
                uploadLivenessImages(base64ImageCropMap);
            } else {
                submitFaceLogin(base64ImageCropMap);
            }
        } else if (status == FaceStatusEnum.Error_DetectTimeout
                || status == FaceStatusEnum.Error_LivenessTimeout
                || status == FaceStatusEnum.Error_Timeout) {
            showErrorDialog("人脸图像采集", "采集超时", null);
        }
    }

    /**
     * The dialog is built on the first call only, so later calls show it again with the first
     * call's title and message. Both buttons dismiss it and close the activity.
     */
    private void showErrorDialog(String title, String message, HashMap<String, String> base64ImageCropMap) {
        if (toastDialog == null) {
            toastDialog = new ToastDialogV2.Builder()
                    .setContext(this)
                    .setBtnStatus(ToastDialogV2.TOAST_MULTIPLE_BTN)
                    .setContainsTitle(ToastDialogV2.TOAST_CONTAIN_TITLE)
                    .setTitle(title)
                    .setMessage(message)
                    .setSecondaryBtnText(getString(R.string.cancel))
                    .setMainBtnText(getString(R.string.confirm))
                    .setSecondaryClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toastDialog.dismiss();
                            finish();
                        }
                    })
                    .setMainClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toastDialog.dismiss();
                            finish();
                        }
                    })
                    .create();
        }
        toastDialog.dismiss();
        toastDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void uploadLivenessImages(HashMap<String, String> base64ImageCropMap) {
        // There is no subscribeOn, so the map step (decode, compress and write) runs synchronously
        // on the calling thread; observeOn moves only the subscriber onto the main thread.
        Observable.just(base64ImageCropMap)
                .map(new Func1<HashMap<String, String>, Base64ImageVo>() {
                    @Override
                    public Base64ImageVo call(HashMap<String, String> stringStringHashMap) {
                        Set<Map.Entry<String, String>> obj = stringStringHashMap.entrySet();
                        int size = stringStringHashMap.size();
                        // The counter starts at 1 and keeps only the entry where it equals the map
                        // size, i.e. the final entry in the HashMap's iteration order. For
                        // example, with 3 entries, the third one visited is decoded. On an empty
                        // map, bitmap stays null, compress throws, and the step returns null.
                        int i = 1;
                        Bitmap bitmap = null;
                        String base64Image = null;
                        // keep the last image of the map
                        for (Map.Entry<String, String> entry : obj) {
                            if (i == size) {
                                base64Image = entry.getValue();
                                bitmap = decodeBase64Image(entry.getValue());
                            }
                            i++;
                        }
                        String path = null;
                        FileOutputStream fos = null;
                        try {
                            // The current time in milliseconds makes the name unique per capture,
                            // so earlier saved faces are not overwritten.
                            path = ApiConstants.getSDFileDir("face" + String.valueOf(System.currentTimeMillis()) + ".jpg");
                            imageFile = new File(path);
                            fos = new FileOutputStream(imageFile);
                            // compress reports failure by returning false rather than throwing, so
                            // it is turned into an exception to reach the same null-returning
                            // path.
                            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)) {
                                throw new IOException("JPEG compress failed");
                            }
                            fos.flush();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A null result is emitted as a normal value, and the subscriber below
                            // treats it as "save failed".
                            return null;
                        } finally {
                            // The stream is closed on both the success and the failure path.
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        return new Base64ImageVo(path, base64Image, imageFile);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Base64ImageVo>() {
                    @Override
                    public void call(Base64ImageVo readyImage) {
                        // Reached after a decode or write failure; the dialog's buttons close the
                        // activity.
                        if (readyImage == null) {
                            showErrorDialog("人脸图像采集", "图像保存失败", null);
                            return;
                        }
                        uploadImages(new File[]{readyImage.getFile()}, readyImage.getBase64Image());
                    }
                });
    }

    private static Bitmap decodeBase64Image(String base64Image) {
        // decodeByteArray returns null when the bytes are not a readable image, and that null then
        // fails at compress in the caller.
        byte[] imageBytes = Base64Utils.decode(base64Image, 2);
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
    }

    private void uploadImages(File[] files, final String base64Image) {
        // The progress dialog is shown before the upload starts and is dismissed only when the
        // listener reports done.
        progressDialog.show();
        new Upload(this, new ProgressListener() {
            @Override
            public void onProgress(final long totalBytes, final long bytesWritten, boolean done) {
                // Only in-progress updates are posted to the main thread through observeOn; the
                // done branch dismisses the dialog on whatever thread delivers the callback.
                if (progressDialog != null) {
                    if (done) {
                        progressDialog.dismiss();
                    } else {
                        Observable.just("")
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Object>() {
                                    @Override
                                    public void call(Object obj) {
                                        progressDialog.updateProgress(bytesWritten, totalBytes);
                                    }
                                });
                    }
                }
            }
        }, new ImageFileUploadCompleteListener() {

            @Override
            public void onCompleted(BaseListEntityV2<ImageFileUploadResult> obj) {
                // A failed or empty result ends the flow with no message. Only one file was sent,
                // so the first result holds its URL.
                if (obj.getMessage() != null && !obj.getMessage().isEmpty()) {
                    ImageFileUploadResult ret = obj.getMessage().get(0);
                    submitFaceInfo(base64Image, ret.getImgUrl());
                }
            }
        }).uploadTarImage(files);
    }

    //人脸注册
    private void submitFaceInfo(String base64image, String imageUrl) {
        HashMap<String, Object> params = new HashMap<>();
        // The account of the stored user takes priority, and the intent's "account" extra is used
        // only when there is no stored user or it has no account.
        if (user != null && user.account != null) {
            params.put("account", user.account);
        } else {
            params.put("account", account);
        }
        // userId is sent as null when no user is stored.
        params.put("userId", user != null ? user.userId : null);
        params.put("appType", "android_type");
        params.put("deviceId", JPushInterface.getRegistrationID(this));
        params.put("faceImageUrl", imageUrl);
        params.put("base64image", base64image);
        // A successful registration arrives at onFaceLoaded.
        presenter.registerFace(params);
    }

    private void submitFaceLogin(HashMap<String, String> base64ImageCropMap) {
        String base64image = null;
        //获取最后一张图片
        Set<Map.Entry<String, String>> obj = base64ImageCropMap.entrySet();
        // The loop leaves the value of the last entry iterated; an empty map sends a null
        // base64image.
        for (Map.Entry<String, String> entry : obj) {
            base64image = entry.getValue();
        }
        HashMap<String, Object> params = new HashMap<>();
        if (user != null && user.account != null) {
            params.put("account", user.account);
        } else {
            params.put("account", account);
        }
        params.put("appType", "android_type");
        params.put("deviceId", JPushInterface.getRegistrationID(this));
        params.put("base64image", base64image);
        // On success the presenter continues the chain through onUserInfoLoaded; hideLoading acts
        // as the failure exit.
        presenter.faceLogin(params);
    }

    @Override
    public void hideLoading() {
        // Used as the failure exit of the flow: it shows the face-login failure message, stops the
        // preview and closes the screen.
        ToastUtils.getInstance(this).shortToast(getString(R.string.face_login_fail));
        stopPreview();
        finish();
    }

    @Override
    public void onValidateCodeLoaded(ValidateCode validateCode) {

    }

    @Override
    public void onErrorCode(int responseCode) {

    }

    @Override
    public void onUserLoaded(User user) {

    }

    @Override
    public void onUserInfoLoaded(BaseObjEntityV2<User> userInfo) {
        // The user is read again from SPUtils rather than taken from the argument, so a user must
        // already be stored at this point or the userId lookup throws.
        Map<String, Object> params2 = new HashMap<>();
        params2.put("userType", "type_user");
        params2.put("userId", SPUtils.getUserInfo(this).userId);
        // The result arrives at onAcsManagerLoaded, the final step of the login chain.
        presenter.loadAcsSettings(params2);
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onFaceLoaded(BaseObjEntityV2<FaceEntity> faceEntity) {
        // The end of the registration path: it confirms that face login was set up, then releases
        // the camera and closes the screen.
        ToastUtils.getInstance(this).shortToast(getString(R.string.set_face_login_success));
        stopPreview();
        finish();
    }

    @Override
    public void onAcsManagerLoaded(ACSManagerEntity entity) {
        // The end of the login path: after the ACS settings load, the main page opens and this
        // capture screen closes.
        ToastUtils.getInstance(this).shortToast(getString(R.string.login_success));
        Navigator.toMainPage(this, null);
        stopPreview();
        finish();
    }
}
