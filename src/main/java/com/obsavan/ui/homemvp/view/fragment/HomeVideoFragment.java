/*
 * Shows a web page and plays a guide video stored under the key "type_stsj", while implementing
 * the home presenter contract with most callbacks left empty. A video check response supplies a
 * URL. downloadOrPlayVideo plays the file from the SD directory if it is already there. Otherwise,
 * once storage permission is granted and only on Wi-Fi, it downloads the file behind a progress
 * dialog. When the download completes, the file name is saved in the "other_file" preferences so
 * fetchHealthTests can replay it later, and the video starts. playVideo swaps the cover and player
 * layouts and shows replay or continue hints.
 */
package com.obsavan.ui.homemvp.view.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.appointmentservice.entity.ServiceOrderEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceTypeEntity;
import com.obsavan.ui.base.view.BaseFragment;
import com.obsavan.ui.homemvp.contract.HomeContract;
import com.obsavan.ui.homemvp.entity.AppointmentIndexVo;
import com.obsavan.ui.homemvp.entity.AppointmentServiceListEntity;
import com.obsavan.ui.homemvp.entity.Banner;
import com.obsavan.ui.homemvp.entity.ConsultEntity;
import com.obsavan.ui.homemvp.entity.DialogEntity;
import com.obsavan.ui.homemvp.entity.HealthDynamic;
import com.obsavan.ui.homemvp.entity.HelthData;
import com.obsavan.ui.homemvp.entity.IndexData;
import com.obsavan.ui.homemvp.entity.News;
import com.obsavan.widget.VideoViewCus;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv1.BaseListEntity;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.fileuploaddownload.download.DownInfo;
import com.rentaria.fileuploaddownload.download.Download;
import com.rentaria.fileuploaddownload.download.HttpProgressOnNextListener;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.util.ted.PermissionListener;
import com.rentaria.util.ted.TedPermissionUtils;
import com.rentaria.videomanager.eneity.VideoCheck;
import com.velnezo.im.entity.IMAIP;
import com.utils.NetUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.my_mvp_fragment)
public class HomeVideoFragment extends BaseFragment implements View.OnKeyListener, HomeContract.HomePresenter {
    @ViewById
    public WebView webView;
    @ViewById
    View controlLayout;
    @ViewById
    public RelativeLayout coverLayout;
    @ViewById
    public RelativeLayout playerLayout;
    @ViewById
    TextView hintText;
    @ViewById
    public VideoViewCus videoView;

    /**
     * Only stored by setPresenter.
     */
    private HomeContract.HomeView presenter;

    /**
     * Reassigned for every download; the download callbacks read this field rather than a local,
     * so they act on the most recently created dialog.
     */
    private AlertDialog progressDialog;

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        try {
            super.onConfigurationChanged(config);
            // Landscape hides the controls and portrait shows them; any other orientation value
            // leaves them as they were, and any exception, such as controlLayout not yet bound, is
            // swallowed.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                controlLayout.setVisibility(View.GONE);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                controlLayout.setVisibility(View.VISIBLE);

            }
        } catch (Exception ex) {
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returns true only when the WebView consumed back by stepping through its history; false
        // leaves the key to the host, for example to close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {//表示按返回键 时的操作
            webView.goBack();   //后退
            return true;    //已处理
        }
        return false;
    }


    @Override
    public void setPresenter(HomeContract.HomeView presenter) {
        this.presenter = presenter;
    }

    @Override
    public Map<String, Object> buildRequestParams(int requestType) {
        Map<String, Object> params = new HashMap<>();
        // Only request type 5 has parameters, giving {"type": "type_stsj"}; every other type
        // returns null rather than an empty map, so callers must handle null.
        switch (requestType) {
            case 5:
                params.put("type", "type_stsj");
                break;
            default:
                return null;
        }
        return params;
    }

    @Override
    public void onBanners(BaseListEntityV2<Banner> baseEntity) {

    }

    @Override
    public void onLoadIndex() {

    }

    @Override
    public void onIndexData(BaseEntity<IndexData> dataBaseEntity) {

    }

    @Override
    public void onAppointmentsLoaded(BaseListEntityV2<AppointmentIndexVo> baseEntity) {

    }

    @Override
    public void onLastHealthData(BaseListEntityV2<HealthDynamic> baseEntity) {

    }

    @Override
    public void onNewsLoaded(BaseEntity<BaseListEntity<News>> baseEntity) {

    }

    @Override
    public void onMemberInfo(BaseObjEntityV2<IMAIP> baseEntity) {

    }

    @Override
    public void onVideoCheck(BaseObjEntityV2<VideoCheck> baseEntity) {
        // The URL comes from the response's message object and is passed on unchanged.
        String url = baseEntity.getMessage().getVideoUrl();
        downloadOrPlayVideo(url);
    }

    @Override
    public void fetchHealthTests() {
        // Reads the file name that onComplete saved; playback happens only if that name is
        // non-empty and the file exists with non-zero length, otherwise a toast says no video is
        // available.
        String datas = SPUtils.getDatas(context, "other_file", Context.MODE_PRIVATE, "type_stsj");
        if (!TextUtils.isEmpty(datas) && isVideoCached(datas)) {
            playVideo(ApiConstants.getSDFileDir(datas));
        } else {
            toast.shortToast(R.string.you_have_not_video_of_stsj);
        }
    }

    @Override
    public void onEvaluationsLoaded(BaseListEntityV2<HelthData> baseEntity) {

    }

    @Override
    public void onDynamicList(List<String> baseEntity) {

    }

    @Override
    public void onGuideStatus(DialogEntity dialogEntity) {

    }

    @Override
    public void onServiceListLoaded(List<AppointmentServiceListEntity> data) {

    }

    @Override
    public void onServiceTypesLoaded(List<ServiceTypeEntity> types) {

    }

    @Override
    public void onLastConsult(ConsultEntity baseEntity) {

    }

    @Override
    public void onLastServiceOrder(ServiceOrderEntity baseEntity) {

    }

    /**
     * 播放视频
     */
    private void playVideo(String path) {
        // The cover stays hidden during playback and comes back on completion or on a touch.
        coverLayout.setVisibility(View.GONE);
        playerLayout.setVisibility(View.VISIBLE);
        videoView.setVideoPath(path);
        videoView.start();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // On completion the cover returns with the replay icon and restart text.
                coverLayout.setVisibility(View.VISIBLE);
                hintText.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(R.mipmap.icon_chongbo), null,
                        null);
                hintText.setText(R.string.tv_restart_video);
            }
        });
        // Any touch event pauses playback and is consumed by returning true; the cover then shows
        // the continue icon and text.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                videoView.pause();
                coverLayout.setVisibility(View.VISIBLE);
                hintText.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(R.mipmap.icon_jxbf), null,
                        null);
                hintText.setText(R.string.tv_contuine_video);
                return true;
            }
        });
    }

    /**
     * 下载或者播放视频
     */
    private void downloadOrPlayVideo(final String url) {
        // The file name is the text after the last '/', e.g. "a/b/guide.mp4" gives "guide.mp4"; a
        // URL ending in '/' gives an empty name and the method returns doing nothing, and a URL
        // without '/' is used whole.
        final String fileName = url.substring(url.lastIndexOf("/") + 1);
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        if (!isVideoCached(fileName)) {
            TedPermissionUtils.checkSDCardRW(context, new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    // Downloads only on Wi-Fi, otherwise it just shows a toast; a denied
                    // permission does nothing at all.
                    if (NetUtil.isWifi(context)) {
                        DownInfo downloadBean = createDownloadInfo(context, ApiConstants.getRequestUrl(url));
                        Download.getInstance().startDown(downloadBean);

                    } else {
                        toast.shortToast("请在wifi环境下下载引导视频");
                    }
                }

                @Override
                public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                }
            });
        } else {
            playVideo(ApiConstants.getSDFileDir(fileName));
        }
    }

    /**
     * 文件是否存在
     */
    private boolean isVideoCached(String fileName) {
        File videoFile = new File(ApiConstants.getSDFileDir(fileName));
        // A zero-length file counts as not cached, so an empty leftover file leads to a fresh
        // download rather than playback.
        return videoFile.exists() && videoFile.length() > 0;
    }

    /**
     * downloadInfo
     */
    private DownInfo createDownloadInfo(final Context context, final String url) {
        View view = LayoutInflater.from(context).inflate(R.layout.soft_update_fragment, null);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_);
        // Max 100 makes the bar's value a percentage, matching the calculation in updateProgress.
        progressBar.setMax(100);
        progressDialog = new AlertDialog.Builder(context).setView(view).create();
        // Not cancelable, so the dialog stays up until onNext dismisses it.
        progressDialog.setCancelable(false);
        // This name comes from the request URL built by ApiConstants.getRequestUrl; the file is
        // saved under it in the SD directory and it is the name stored on completion.
        final String fileName = url.substring(url.lastIndexOf("/") + 1);
        DownInfo downInfo = new DownInfo(ApiConstants.getSDFileDir(fileName), url, new HttpProgressOnNextListener() {
            @Override

            public void onNext(Object o) {
                // The argument is cast to DownInfo, but dismissDialog only closes the shared
                // progressDialog.
                dismissDialog((DownInfo) o);
            }

            public void dismissDialog(DownInfo o) {
                progressDialog.dismiss();
            }


            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onComplete() {

                Map<String, String> map = new HashMap<>();
                // Storing the name under "type_stsj" in "other_file" is what lets fetchHealthTests
                // find and replay the video later.
                map.put("type_stsj", fileName);
                SPUtils.saveDatas(context, "other_file", Context.MODE_PRIVATE, map);
                playVideo(ApiConstants.getSDFileDir(fileName));
            }

            @Override
            public void updateProgress(long readLength, long countLength) {
                // Fraction computed in double and scaled to percent, e.g. 512 of 2048 bytes read
                // gives 25.
                progressBar.setProgress((int) ((readLength * 1.0 / countLength) * 100));
            }


        });
        return downInfo;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers calls made before the views are bound; on resume the cover is
        // hidden.
        if (coverLayout != null)
            coverLayout.setVisibility(View.GONE);
    }
}
