/*
 * Complaint and suggestion screen: the user types up to 200 characters, attaches images shown as
 * up to three thumbnails, and submits through SettingsPresenter. Images come back through
 * onActivityResult, either from the album picker or from the image browser after edits, and
 * refreshImages rebuilds the grid from imagePaths each time. Submitting without images sends the
 * text at once; with images, it uploads them first, shows progress, and sends the text with an
 * image url from the upload callback. The presenter reports back through showComplainResult, which
 * closes the screen on success.
 */
package com.obsavan.ui.usermvp.view.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.usermvp.presenter.SettingsPresenter;
import com.obsavan.ui.usermvp.view.view.interfaces.ComplainView;
import com.obsavan.widget.FixGridLayout;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.fileuploaddownload.entity.ImageFileUploadResult;
import com.rentaria.fileuploaddownload.listener.ImageFileUploadCompleteListener;
import com.rentaria.fileuploaddownload.listener.ProgressListener;
import com.rentaria.fileuploaddownload.upload.Upload;
import com.rentaria.softwareupdate.bean.VersionInfoV2;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.util.ted.PermissionListener;
import com.rentaria.util.ted.TedPermissionUtils;
import com.rentaria.widget.ToastUtils;
import com.rentaria.widget.progress.ProgressDialog;
import com.utils.AlbumContentUtil;
import com.utils.LengthFilter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 投诉建议
 */
@EActivity(R.layout.my_center_complant_and_advice_activity)
public class MyCenterComplainActivity extends BaseActivity implements ComplainView {
    @ViewById
    EditText complainInput;
    @ViewById
    FixGridLayout imageGrid;
    @ViewById
    TextView titleView;
    @ViewById
    TextView addImageView;
    @ViewById
    TextView rightView;

    @ViewById
    View appBarLayout;

    private LayoutInflater inflater;
    private User user;
    private SettingsPresenter presenter;
    /**
     * Local file paths of the chosen images; replaced or extended in onActivityResult and read by
     * refreshImages and onSubmitClick.
     */
    private List<String> imagePaths = new ArrayList<>();

    private ProgressDialog progressDialog;

    @AfterViews
    void initViews() {
        setStatusBarPadding(appBarLayout);
        presenter = new SettingsPresenter(context, this);
        progressDialog = new ProgressDialog(context);

        inflater = LayoutInflater.from(context);
        user = SPUtils.getUserInfo(context);

        // Without a stored user, the screen opens login and closes before the title and input
        // filter are set.
        if (user == null) {
            toastHelper.shortToast(R.string.tv_login_invalid);
            Navigator.openLogin(context, null);
            activityHelper.finishActivity(this);
            return;
        }

        titleView.setText(R.string.tv_complaint);
        rightView.setText(R.string.tv_submit);
        // Caps input at 200 characters and gives the filter the formatted limit message to show.
        complainInput.setFilters(new InputFilter[]{new LengthFilter(200, context, String.format(getString(R.string.you_can_input_most_count), "200"))});
    }

    @Click(R.id.iv_back)
    void onBackClick() {
        // Finishes by class, naming the subclass that wires this handler.
        activityHelper.finishActivity(MyCenterComplainActivity_.class);
    }
    @Click(R.id.tv_right)
    void onSubmitClick() {
        if (TextUtils.isEmpty(complainInput.getText().toString())) {
            ToastUtils.getInstance(context).shortToast(R.string.please_input_complain);
            return;
        }

        // Each stored path becomes a File, in the same order. No images means a text-only
        // submission with an empty image argument.
        File[] files = new File[imagePaths.size()];

        for (int i = 0; i < files.length; i++) {
            files[i] = new File(imagePaths.get(i));
        }

        if (files.length == 0) {
            presenter.submitFeedback(complainInput.getText().toString(), "");
        } else {
            progressDialog.show();

            Upload upload = new Upload(context, new ProgressListener() {
                @Override
                public void onProgress(final long current, final long total, boolean complete) {
                    // Progress updates are posted to the main thread through Observable.just
                    // before updating the dialog; the completion case dismisses it directly.
                    if (progressDialog != null) {
                        if (complete) {
                            progressDialog.dismiss();
                        } else {
                            Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                                @Override
                                public void call(String s) {
                                    progressDialog.updateProgress(total, current);
                                }
                            });
                        }
                    }
                }
            }, new ImageFileUploadCompleteListener() {

                // Sends the first result's url, or "" when it is blank or there is none. A failed
                // upload sends nothing.
                @Override
                public void onCompleted(BaseListEntityV2<ImageFileUploadResult> entity) {
                    if (entity.getMessage() != null) {
                        String url = entity.getMessage().isEmpty() ? "" : entity.getMessage().get(0).getImgUrl();
                        presenter.submitFeedback(complainInput.getText().toString(),
                                TextUtils.isEmpty(url) ? "" : url);
                    }
                }

            });

            // Uploads every path in imagePaths, including any beyond the three shown thumbnails.
            upload.uploadTarImage(files);
        }
    }

    @Click(R.id.tv_add_img)
    void onAddImageClick() {
        // A denied permission does nothing; a granted one opens the multi-select album picker,
        // whose result is read in onActivityResult.
        TedPermissionUtils.checkAlbums(context, new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                AlbumContentUtil.openAlbumForMultip(MyCenterComplainActivity.this, 1);
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

            }
        });
    }

    /**
     * Appends a tile with 15-pixel margins that opens the single-image album after the same
     * permission check.
     */
    private void addAddImageButton() {

        ImageView img = new ImageView(context);
        img.setImageResource(R.mipmap.lszd_sahngchuan);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(15, 15, 15, 15);
        img.setLayoutParams(lp);
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                TedPermissionUtils.checkAlbums(context, new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        AlbumContentUtil.openAlbum(MyCenterComplainActivity.this, 1);
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                    }
                });
            }
        });
        imageGrid.addView(img);
    }

    /**
     * Rebuilds the grid from imagePaths. Example: two paths give two 140x140 center-cropped
     * thumbnails plus the add tile; four paths give three thumbnails and no tile. An empty list
     * shows the text add button and only the tile.
     */
    private void refreshImages() {
        if (imagePaths != null && imagePaths.size() > 0) {
            addImageView.setVisibility(View.GONE);
            imageGrid.removeAllViews();

            for (int i = 0; i < imagePaths.size() && i < 3; i++) {
                // Copied to a final local so each click listener opens the browser at its own
                // image; the index sent to the browser is one-based.
                final int index = i;
                ImageView img = (ImageView) inflater.inflate(R.layout.my_center_upload_image_item, null);
                Glide.with(context)

                        .load(imagePaths.get(i))
                        .override(140, 140)
                        .placeholder(R.mipmap.lszd_morenpicture)
                        .centerCrop()
                        .into(img);

                img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        bundle = new Bundle();
                        // The browser receives the whole path list with deletion allowed, and its
                        // result returns under request 17.
                        bundle.putSerializable("intent_image_src", (Serializable) imagePaths);
                        bundle.putInt("intent_image_index", index + 1);
                        bundle.putBoolean("intent_image_can_delete", true);
                        Navigator.openImageBrowser(context, bundle, 17);
                    }
                });
                imageGrid.addView(img);
            }
            if (imagePaths.size() < 3) {
                addAddImageButton();
            }
        } else {
            addImageView.setVisibility(View.VISIBLE);
            imageGrid.removeAllViews();
            addAddImageButton();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave imagePaths unchanged.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 17:
                // The browser returns the list after any deletions, and it replaces the current
                // list.
                imagePaths = (ArrayList<String>) data.getSerializableExtra("intent_image_src");
                refreshImages();
                break;
            case 233:
                // New picks are appended to the existing ones; for example [a] plus picked [b, c]
                // becomes [a, b, c].
                if (imagePaths == null || imagePaths.size() == 0) {
                    imagePaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                } else {
                    imagePaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                }
                refreshImages();
                break;
        }
    }

    @Override
    public void showVersionInfo(VersionInfoV2 info) {
    }

    @Override
    public void showComplainResult(String msg, boolean isSuccess) {
        // Success shows a toast and closes the screen; failure shows the presenter's message and
        // keeps the text and images.
        if (isSuccess) {
            toastHelper.shortToast(R.string.tv_complaint_send_success);
            activityHelper.finishActivity(this);
        } else {
            toastHelper.shortToast(msg);
        }
    }

    @Override
    public void onLoggedOut() {

    }
}
