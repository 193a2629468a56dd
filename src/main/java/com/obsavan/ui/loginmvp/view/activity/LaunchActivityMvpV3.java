/*
 * Plays a launch video, then routes to the guide, first-start, main or login screen. initViews
 * picks the video source and, outside first start, either requests access settings or logs in
 * again; the LoginView callbacks then set hasAcsAuth and pendingAction or navigate at once.
 * Navigation comes from the completion listener, the skip button, or a jumpHandler message whose
 * what is 1 for main and 2 for login. A Timer reports playback position every 100 ms to
 * countdownHandler, which reveals the skip button. onDestroy stops the timer, the queued messages
 * and playback.
 */
package com.obsavan.ui.loginmvp.view.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.loginmvp.entity.ACSManagerEntity;
import com.obsavan.ui.loginmvp.presenter.LoginPresenter;
import com.obsavan.ui.loginmvp.view.callback.LoginView;
import com.obsavan.widget.VideoViewCus;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv1.User;
import com.rentaria.util.sp.SPUtils;
import com.tencent.bugly.beta.Beta;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

// 启动页：播放启动视频，已登录用户校验权限后跳首页，否则跳登录页
@EActivity(R.layout.launch_start_page_activity)
public class LaunchActivityMvpV3 extends BaseActivity implements LoginView{
    @ViewById(R.id.vv_launch)
    VideoViewCus videoView;
    @ViewById(R.id.btn_jump)
    Button jumpButton;
    // 1 首次启动，2 raw视频，3 缓存视频
    private  int launchMode;
    private final int firstStartMode=1; //第一次加载
    private final int defaultVideoMode=2;//从raw加载
    private final int cachedVideoMode=3; //从sd卡加载
    private String  videoPath;
    /**
     * One Timer serves the whole screen; once cancelled, by countdownHandler or onDestroy, it
     * cannot be scheduled again, so progress polling stops for good.
     */
    private Timer timer = new Timer();
    private int   countdownTicks;
    private Handler  countdownHandler,jumpHandler;//倒计时
    //登录
    private LoginPresenter presenter;
    /**
     * jumpHandler also receives this value as message what; the callbacks reuse firstStartMode (1)
     * and defaultVideoMode (2) as these codes.
     */
    private int pendingAction=2;// 1 跳首页，2 跳登录页
    /**
     * Set once the completion listener has navigated in modes 2 and 3; jumpHandler then skips its
     * navigation for a user with saved details, so a delayed message cannot open a second screen.
     */
    private boolean mainStarted=false;
    /**
     * Becomes true only in onAcsManagerLoaded; the completion listener reads it to choose main
     * over login.
     */
    private boolean hasAcsAuth=false;

    public LaunchActivityMvpV3() {
        // Built in the constructor, so the Handler binds to the thread that creates the activity,
        // normally the main thread. A pending guide wins over msg.what, which is used only when
        // the saved user has an idCard and is not logged out; anyone else goes to login.
        jumpHandler= new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (videoView.isPlaying()) {
                    videoView.stopPlayback();
                }
                if(SPUtils.getIsNeedGuide(context)){
                    Navigator.toGuide(context);
                    appManager.finishActivity(LaunchActivityMvpV3.this);
                }else{
                    if(user!=null&&!TextUtils.isEmpty(user.idCard)&&!user.isLogout){
                        // When the completion listener has already navigated, this path neither
                        // navigates nor finishes.
                        if(!mainStarted) {
                            switch (msg.what) {
                                case 1:
                                    Navigator.toMain(context, null);
                                    break;
                                case 2:
                                    Navigator.toLogin(context, null);
                                    break;
                                default:
                                    break;
                            }
                            appManager.finishActivity(LaunchActivityMvpV3.this);
                        }
                    }else{
                        Navigator.toLogin(context,null);
                        appManager.finishActivity(LaunchActivityMvpV3.this);
                    }
                }
            }
        };
        // 收到视频播放进度，超过1秒显示跳过按钮
        countdownHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(countdownTicks>3){
                    timer.cancel();//计时器停止
                    countdownHandler.removeCallbacksAndMessages(null);
                    jumpHandler.removeCallbacksAndMessages(null);
                    jumpHandler.sendEmptyMessage(pendingAction);
                }else{
                    countdownTicks=msg.what==0?countdownTicks++:0;
                    // msg.what is the playback position in milliseconds sent by the timer task;
                    // the first report above 1000, about 1100 ms, shows the skip button and stops
                    // polling, so no later position arrives here.
                    if(msg.what>1000){
                        jumpButton.setVisibility(View.VISIBLE);
                        timer.cancel();//计时器停止
                    }
                }
            }
        };
    }

    @Click(R.id.btn_jump)
    void jump_button() {
        // The checks run in the same order as in the completion listener: network, guide, then
        // first-start mode.
        if(!SPUtils.getNetworkStatus(context)){
            Navigator.toNetworkError(context);
            return;
        }
        //是否需要显示引导页
        if(SPUtils.getIsNeedGuide(context)){
            Navigator.toGuide(context);
            appManager.finishActivity(this);
            return;
        }
        if(launchMode==firstStartMode){
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            Navigator.toFirstStartPage(context,null);
            appManager.finishActivity(this);
            return;
        }
        // Dropping queued messages first keeps a pending 7-second jump from the callbacks from
        // firing after this one. With no callback yet, pendingAction is still 2, so a user with
        // saved details goes to login.
        jumpHandler.removeCallbacksAndMessages(null);
        jumpHandler.sendEmptyMessage(pendingAction);
    }
    @AfterViews
    void initViews() {
        Beta.checkUpgrade();
        presenter=new LoginPresenter(this);
        user=SPUtils.getUserInfo(context);
        if(SPUtils.getIsFirstStart(context)){
            launchMode=firstStartMode;
            videoPath = "android.resource://" + this.getPackageName() + "/" + R.raw.launch_video_first; //第一次加载raw资源
        }else{
            String type_start=SPUtils.getDatas(context, "other_file", Context.MODE_PRIVATE, "type_start");
            String type_startvideo_size=SPUtils.getDatas(context, "other_file", Context.MODE_PRIVATE, "type_startvideo_size");
            File  videoFile = new File(ApiConstants.getSDFileDir(type_start));
            // Falls back to the raw video when either stored value is empty or the file is shorter
            // than the stored size. Example: stored size 5000000 with a 3200000-byte file selects
            // mode 2. The emptiness checks come first, so Long.valueOf is never given an empty
            // string; a missing file has length 0.
            if(TextUtils.isEmpty(type_start)||TextUtils.isEmpty(type_startvideo_size)||videoFile.length() < Long.valueOf(type_startvideo_size)){
                launchMode=defaultVideoMode;
                videoPath = "android.resource://" + this.getPackageName() + "/" + R.raw.launch_video_again; //加载raw资源
            } else {
                launchMode=cachedVideoMode;
                videoPath =ApiConstants.getSDFileDir(type_start);  //加载sd卡
            }

        }
        videoView.setVideoPath(videoPath);
        videoView.start();
        // Only modes 2 and 3 check access; in first start, routing depends only on video
        // completion or the skip button.
        if(launchMode!=firstStartMode){
            if(user!=null&&!user.isLogout){
                // Returning here also skips registering the completion listener and the progress
                // timer below.
                if(!SPUtils.getNetworkStatus(context)){
                    Navigator.toNetworkError(context);
                    return;
                }
                // With a saved token, access settings are requested directly; without one, the
                // saved account and pwd log in again and onUserLoaded then makes the same request.
                if(user.accessToken!=null){
                    Map<String, Object> params = new HashMap<>();
                    params.put("userType", "type_user");
                    params.put("userId", SPUtils.getUserInfo(this).userId);
                    BaseSubscriber.closeCurrentLoadingDialog();//关闭登录的加载框
                    presenter.loadAcsSettings(params);
                }else{
                    BaseSubscriber.closeCurrentLoadingDialog();//关闭登录的加载框
                    presenter.login(user.account, user.pwd);
                }
            }else{
                // With no saved user or a logged-out one, the completion listener leads to login.
                hasAcsAuth=false;
            }

        }
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(!SPUtils.getNetworkStatus(context)){
                    Navigator.toNetworkError(context);
                    return;
                }
                //是否需要显示引导页
                if(SPUtils.getIsNeedGuide(context)){
                    Navigator.toGuide(context);
                    appManager.finishActivity(LaunchActivityMvpV3.this);
                    return;
                }
                switch (launchMode){
                    case firstStartMode:
                        Navigator.toFirstStartPage(context,null);
                        appManager.finishActivity(LaunchActivityMvpV3.this);
                        break;
                    case defaultVideoMode:
                    case cachedVideoMode:
                        // Set before navigating so that a later jumpHandler message does not open
                        // another screen.
                        mainStarted=true;
                        if(hasAcsAuth){
                            // 跳首页
                            Navigator.toMain(context,null);
                        }else{
                            // 跳登录页
                            Navigator.toLogin(context,null);
                        }

                        appManager.finishActivity(LaunchActivityMvpV3.this);
                        break;
                    default:
                        break;

                }
            }
        });
        // 每100ms上报一次视频播放进度
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                countdownHandler.sendEmptyMessage(videoView.getCurrentPosition());
            }
        }, 0, 100);

    }



    @Override
    public void onUserLoaded(User data){
        Map<String, Object> params = new HashMap<>();
        params.put("userType", "type_user");
        params.put("userId", SPUtils.getUserInfo(this).userId);
        presenter.loadAcsSettings(params);
    }

    @Override
    public void onMessage(String msg){


    };
    @Override
    public void onLoginFailed(BaseEntity result) {
        // Only mode 3 schedules a jump here: 7000 ms later jumpHandler gets what 2 and sends a
        // user with saved details to login. In mode 2 the completion listener reads hasAcsAuth
        // instead.
        hasAcsAuth=false;
        //  跳登录页
        if(launchMode==cachedVideoMode){
            pendingAction=defaultVideoMode;
            jumpHandler.sendEmptyMessageDelayed(pendingAction,7*1000);
        }
    };

    @Override
    public void onAcsManagerLoaded(ACSManagerEntity data){
        // The flag is set first, so if the video completes before the 7-second jump below, the
        // completion listener still opens main.
        hasAcsAuth=true;
        if(SPUtils.getIsNeedGuide(context)){
            Navigator.toGuide(context);
            appManager.finishActivity(this);
            return;
        }
        // In mode 3, main waits up to 7000 ms (what 1) while the cached video plays; in mode 2
        // main opens at once, and finishing stops playback through onDestroy.
        if(launchMode == cachedVideoMode){
            pendingAction=firstStartMode;
            jumpHandler.sendEmptyMessageDelayed(pendingAction,7*1000);
            return;
        }
          // 跳首页

            Navigator.toMain(context,null);

        appManager.finishActivity(LaunchActivityMvpV3.this);
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both handlers keeps delayed 7-second jumps from navigating after this screen is
        // gone.
        timer.cancel();
        countdownHandler.removeCallbacksAndMessages(null);
        jumpHandler.removeCallbacksAndMessages(null);
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }
}
