/*
 * Drives the appointment screen: a paged hospital list sorted by location, with pull-to-refresh
 * and load-on-scroll, a grid of sections, an intro dialog, and an intro video that plays from
 * local storage or is downloaded first. HospitalPresenter delivers results through
 * showHospitalList and showMedcareList. VideoPresenter answers through getVideoSuccess or
 * getVideoFail. The refresh listener, the scroll listener, requestLocation and showHospitalList
 * share pageIndex and hasNextPage. A response for page 1 replaces the list, and any other page
 * extends it.
 */
package com.obsavan.ui.appointmentmvp.view_general.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentmvp.adapter.HospitalListAdapter;
import com.obsavan.ui.appointmentmvp.adapter.MedcareListAdapter;
import com.obsavan.ui.appointmentmvp.presenter.HospitalPresenter;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.HospitalInfo;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.Medcaer;
import com.obsavan.ui.appointmentmvp.view_general.callback.HospitalView;
import com.obsavan.ui.base.view.BaseFragmentActivity;
import com.obsavan.ui.healthbutler.helper.HealthButlerPopup;
import com.obsavan.ui.homemvp.HomeRepository;
import com.obsavan.ui.homemvp.entity.DialogEntity;
import com.obsavan.widget.VideoViewCus;
import com.obsavan.widget.dialogfragment.HealthDataIntroDialog;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.fileuploaddownload.download.DownInfo;
import com.rentaria.fileuploaddownload.download.Download;
import com.rentaria.fileuploaddownload.download.HttpProgressOnNextListener;
import com.rentaria.util.LogUtils;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.util.ted.PermissionListener;
import com.rentaria.util.ted.TedPermissionUtils;
import com.rentaria.videomanager.eneity.VideoCheck;
import com.rentaria.videomanager.presenter.VideoPresenter;
import com.rentaria.videomanager.view.VideoManagerView;
import com.utils.NetUtil;
import com.utils.RecyclerViewUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.hospital_list_activity)
public class HospListActivityMvp extends BaseFragmentActivity implements HospitalView, VideoManagerView {

    @ViewById
    View appBarLayout;
    @ViewById
    RecyclerView hospitalList,medcareList;
    @ViewById
    SwipeRefreshLayout refreshLayout;
    @ViewById
    TextView titleText,rightText;
    @ViewById
    TextView startText,backText;
    @ViewById
    VideoViewCus videoView;
    @ViewById
    LinearLayout searchLayout;
    @ViewById
    EditText searchEdit;
    @ViewById
    Button videoButton,butlerButton;
    /**
     * videoLayout hosts the player. buttonLayout overlays it with the start control, which reads
     * as continue or restart depending on why playback stopped.
     */
    @ViewById
    RelativeLayout butlerLayout,buttonLayout,videoLayout;
    @ViewById
    CircleImageView headImage;


    private HospitalPresenter presenter;
    private HospitalListAdapter hospitalAdapter;
    private MedcareListAdapter medcareAdapter;


    private String locationProvider;
    private LocationManager locationManager;
    private Location lastLocation;
    /**
     * latitude and longitude stay 0.0 until a last-known fix is read. Every page request sends
     * them.
     */
    private double latitude;
    private double longitude;

    private HealthButlerPopup butlerHelper;
    // 视频播放presenter
    private VideoPresenter videoPresenter;
    /**
     * A new dialog is built for each download. The listener callbacks read this field, so they act
     * on the most recent dialog.
     */
    private AlertDialog loadingDialog;

    @AfterViews
    void init() {
        setStatusBarPadding(appBarLayout);

        // 医院列表presenter
        presenter = new HospitalPresenter(context, this);
        // 初始化视频的Presenter
        videoPresenter = new VideoPresenter(context, this);

        // The controls start hidden. They appear only when playback is paused by a touch or
        // reaches its end.
        buttonLayout.setVisibility(View.GONE);

        userInfo = SPUtils.getUserInfo(context);
        butlerHelper = new HealthButlerPopup(context);
        searchLayout.setVisibility(View.VISIBLE);
        titleText.setText(R.string.tv_doctor_appointment);
        searchEdit.setHint(R.string.search_by_hospital_name);

        setSwipeRefreshLayout(refreshLayout, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes showHospitalList build a fresh adapter instead of appending
                // to the old list.
                pageIndex = 1;
                BaseSubscriber.closeCurrentLoadingDialog();
                presenter.loadHospitalPage(pageIndex, pageSize, latitude, longitude);
            }
        });
        // 显示引导
        showDoctorIntro();
        // 获取位置信息
        TedPermissionUtils.checkLocation(context, new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                //定位
                requestLocation();
            }
            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            }
        });

        setupRecyclerViews();
        // This first request uses whatever coordinates are set at this point, 0.0 unless a fix was
        // already read. requestLocation reloads page 1 once it has a fix.
        presenter.loadHospitalPage(pageIndex, pageSize, latitude, longitude);
        presenter.loadTopHospitals();
    }

    public void showDoctorIntro() {
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("userId", SPUtils.getUserInfo(Utils.context).getUserId());
        maps.put("userType", "type_user");
        maps.put("moduleType", "type_app");
        maps.put("clientType", "type_user");
        BaseSubscriber.needToast = false;
        new HomeRepository().getDialog(new BaseSubscriber(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                // The intro dialog is shown only when the response carries a non-null id. Failures
                // are dropped by the empty onError.
                if (((DialogEntity) ((BaseObjEntityV2) o).getMessage()).id != null) {
                    HealthDataIntroDialog.getInstance(ApiConstants.getH5Url("medcare/dest/client/clientModules/index.html?id=%s"),
                            ((DialogEntity) ((BaseObjEntityV2) o).getMessage()).id,getString(R.string.tv_doctor_appointment)).show(getSupportFragmentManager(), "");
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {
            }
        }), ParamUtils.convertParam(maps));
    }

    @Click(R.id.iv_back)
    void onBackClicked() {
        appManager.finishActivity(this);
    }

    @Click(R.id.et_search)
    void openSearch() {
        bundle = new Bundle();
        // The search screen receives FROM_TYPE 1 in the bundle.
        bundle.putSerializable("FROM_TYPE", 1);
        Navigator.toSearch(this, bundle);
    }

    @Click({R.id.btn_video,R.id.btn_bulter,R.id.tv_start,R.id.tv_back})
    void onButtonClick(View view){
        // One handler serves four views and tells them apart by the clicked view's id.
        switch (view.getId()){
            case R.id.btn_video:
                BaseSubscriber.needToast = false;
                BaseSubscriber.closeCurrentLoadingDialog();
                // The answer comes back through getVideoSuccess or getVideoFail.
                videoPresenter.getVidoeInfo("type_app");
                break;
            case R.id.btn_bulter:
                userInfo = SPUtils.getUserInfo(context);
                butlerLayout.setVisibility(View.GONE);
                // The butler layout is hidden first, and the popup is then anchored to it.
                butlerHelper.showPopup(butlerLayout);
                break;
            case R.id.tv_start:
                // Resumes after a touch pause, or replays after completion. Both of those paths
                // show buttonLayout.
                videoView.start();
                buttonLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_back:
                // Playback is stopped only if it is running, but the player is hidden either way.
                if(videoView.isPlaying()) {
                    videoView.stopPlayback();
                }
                videoLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void setupRecyclerViews() {
        // Five columns, so the up to ten items built in showMedcareList fill at most two rows.
        medcareList.setLayoutManager(new GridLayoutManager(this, 5));
        hospitalList.setLayoutManager(new LinearLayoutManager(this));
        hospitalList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // hasNextPage is cleared before the request, so more scroll events at the bottom
                // cannot ask for the same page again. For example, at the bottom of page 2 with
                // more pages, page 3 is requested once. showHospitalList restores the flag from
                // the response.
                if (RecyclerViewUtils.onBottom(recyclerView) && hasNextPage) {
                    hasNextPage = false;
                    pageIndex += 1;
                    BaseSubscriber.closeCurrentLoadingDialog();
                    presenter.loadHospitalPage(pageIndex, pageSize,latitude,longitude);
                }
            }
        });
    }

    @Override
    public void showHospitalList(List<HospitalInfo> entity, boolean haveNextPage) {
        // The refresh spinner stops for both first and later pages.
        refreshLayout.setRefreshing(false);
        hasNextPage = haveNextPage;
        // Page 1 comes from the first load, a refresh or a location update, and gets a new
        // adapter. Any other page is appended to the existing one.
        if (pageIndex == 1) {
            hospitalAdapter = new HospitalListAdapter(context, entity, hasNextPage);
            hospitalList.setAdapter(hospitalAdapter);
            hospitalAdapter.notifyDataSetChanged();
        } else {
            hospitalAdapter.appendItems(entity, hasNextPage);
            hospitalAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showMedcareList(List<Medcaer> entity) {
        List<Medcaer> medcaers = new ArrayList<Medcaer>();
        // Takes up to the first nine entries and then appends an "all sections" entry.
        for(int i= 0;i<Math.min(9, entity.size());i++){
            medcaers.add(entity.get(i));
        }
        // This entry is added even when the list is empty, so the grid always holds at least one
        // item. With 4 sections it holds 5 items, which is one row of five. With 15 sections it
        // holds 10 items.
        medcaers.add(new Medcaer(getString(R.string.tv_all_section),"", 1));
        // A new adapter is built on each call, so the previous grid contents are replaced.
        medcareAdapter = new MedcareListAdapter(context,medcaers,false);
        medcareList.setAdapter(medcareAdapter);
    }

    private void requestLocation(){
        locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        // 获取所有可用的位置提供器
        locationProvider = findLocationProvider(locationManager);
        // With no enabled provider the method ends here. The coordinates stay as they were and no
        // reload happens.
        if (locationProvider == null) {
            return;
        }
        // The method returns unless at least one of fine or coarse location is granted.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Only a cached fix is read, and no location updates are requested. If none is known,
        // nothing reloads.
        lastLocation = locationManager.getLastKnownLocation(locationProvider);
        if (lastLocation!=null){
            latitude = lastLocation.getLatitude();
            longitude = lastLocation.getLongitude();
            // A known fix restarts the list from page 1 with the new coordinates, so it replaces
            // what was shown.
            pageIndex = 1;
            presenter.loadHospitalPage(pageIndex, pageSize, latitude, longitude);
        }
    }

    // 获取定位提供器
    private String findLocationProvider(LocationManager locationManager) {
        String locationProvider;
        // getProviders(true) lists only enabled providers. The checks below prefer network, then
        // GPS, then passive.
        List<String> providerList = locationManager.getProviders(true);
        if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else if (providerList.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providerList.contains(LocationManager.PASSIVE_PROVIDER)) {
            locationProvider = LocationManager.PASSIVE_PROVIDER;
        } else {
            locationProvider = null;
        }
        return locationProvider;
    }

    // 视频信息请求的回调
    @Override
    public void getVideoSuccess(VideoCheck videoCheck) {
        playOrDownloadVideo(videoCheck.getVideoUrl());
    }

    @Override
    public void getVideoFail() {
        // This reads the file name that onComplete in buildDownloadInfo saved under the same key.
        // A missing name or an empty or absent file ends in a toast instead of playback.
        String fileInfo = SPUtils.getDatas(context, "other_file", Context.MODE_PRIVATE, "type_app");
        LogUtils.e(tag + "\t" + fileInfo);
        if (TextUtils.isEmpty(fileInfo) || !isVideoCached(fileInfo)){
            toast.shortToast(R.string.you_have_no_video_of_app);
            return;
        }
        playVideo(ApiConstants.getSDFileDir(fileInfo));
    }


    // 播放视频
    private void playVideo(String videoPath) {
        // The controls are hidden and the player shown before playback starts. The listeners are
        // then attached for this path.
        buttonLayout.setVisibility(View.GONE);
        videoLayout.setVisibility(View.VISIBLE);
        videoView.setVideoPath(videoPath);
        videoView.start();
        // At the end of playback the controls reappear with the restart icon and text.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                buttonLayout.setVisibility(View.VISIBLE);
                startText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_chongbo), null, null);
                startText.setText(R.string.tv_restart_video);
            }
        });

        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch pauses playback and shows the continue control. Returning true
                // consumes the touch.
                videoView.pause();
                buttonLayout.setVisibility(View.VISIBLE);
                startText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_jxbf), null, null);
                startText.setText(R.string.tv_contuine_video);
                return true;
            }
        });
    }

    // 下载或播放视频
    private void playOrDownloadVideo(String videoUrl) {
        // For example, "media/v/intro.mp4" gives "intro.mp4". A URL without "/" gives the whole
        // string. A URL ending in "/" gives an empty name, and then nothing happens.
        int lastIndexOf = videoUrl.lastIndexOf("/");
        final String fileName = videoUrl.substring(lastIndexOf + 1);

        if (!TextUtils.isEmpty(fileName)) {
            // 1. 检查视频是否存在
            // 2. 不存在-下载
            // 3. 存在-播放
            if (!isVideoCached(fileName)) {
                // The download needs storage permission. If it is denied, the empty callback does
                // nothing.
                TedPermissionUtils.checkSDCardRW(context, new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // 确保在wifi环境下才能下载, 或者视频播放处进行提示
                        if (NetUtil.isWifi(context)) {
                            // buildDownloadInfo takes the file name again from the last segment of
                            // the request URL, so the stored name follows that URL.
                            Download.getInstance().startDown(buildDownloadInfo(context, ApiConstants.getRequestUrl(videoUrl)));
                        }else{
                            toast.shortToast("请在wifi环境下下载引导视频");
                        }
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                    }
                });
            } else {
                // A cached file plays at once, with no request and no permission check.
                playVideo(ApiConstants.getSDFileDir(fileName));
            }
        }
    }

    // 判断此视频是否存在
    private boolean isVideoCached(String fileName) {
        File file = new File(ApiConstants.getSDFileDir(fileName));
        // A zero-length file counts as absent, so an empty leftover triggers a new download.
        return file.exists() && file.length() > 0;
    }

    // 下载的配置信息
    private DownInfo buildDownloadInfo(final Context context, String videoUrl) {
        // The view is inflated with no parent because it only serves as the dialog's content.
        View view = LayoutInflater.from(context).inflate(R.layout.soft_update_fragment, null);
        // 初始化进度条
        final ProgressBar progressBar = view.findViewById(R.id.pb_);
        // Progress is measured in percent, from 0 to 100.
        progressBar.setMax(100);
        loadingDialog = new AlertDialog.Builder(context).setView(view).create();
        // Not cancelable, so the progress dialog stays until onNext dismisses it, or the download
        // fails.
        loadingDialog.setCancelable(false);
        int lastIndexOf = videoUrl.lastIndexOf("/");
        final String fileName = videoUrl.substring(lastIndexOf + 1);
        // The target path is the same one isVideoCached checks, so after this download the video
        // plays from disk.
        DownInfo downInfo = new DownInfo(ApiConstants.getSDFileDir(fileName),
                videoUrl,
                new HttpProgressOnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        dismissDialog((DownInfo) o);
                    }

                    public void dismissDialog(DownInfo downInfo) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onStart() {
                        loadingDialog.show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        // 保存已下载的视频文件名
                        Map<String, String> map = new HashMap<String, String>();
                        // The "type_app" key matches what getVideoFail reads, so that fallback can
                        // find this file later.
                        map.put("type_app", fileName);
                        LogUtils.e(tag + "\t" + fileName);
                        SPUtils.saveDatas(context, "other_file", Context.MODE_PRIVATE, map);

                        playVideo(ApiConstants.getSDFileDir(fileName));
                    }

                    @Override
                    public void updateProgress(long readLength, long countLength) {
                        // The bar shows the share of bytes read as a percent. For example,
                        // 2,500,000 of 10,000,000 bytes gives 0.25 × 100 = 25.
                        progressBar.setProgress((int) (readLength * 1.0 / countLength * 100));
                    }
                });
        return downInfo;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The video controls are hidden every time the screen resumes.
        buttonLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back during playback stops and hides the video and skips the base handling, so that
        // press only closes the player. Any other key, or back when nothing is playing, goes to
        // the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && videoView.isPlaying()) {
            // 停止播放
            videoView.stopPlayback();
            videoLayout.setVisibility(View.GONE);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
