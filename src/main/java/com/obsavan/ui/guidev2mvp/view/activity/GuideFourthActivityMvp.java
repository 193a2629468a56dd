/*
 * Runs the last new-user guide screen. It plays the bundled guide_5 clip with the same thumbnail
 * fade and scale-in as the first screen. Its Next button records in shared preferences that the
 * guide has been seen, then closes the first, second and third guide screens and finally itself.
 * Unlike the first screen, the clip is started once from init() rather than on every resume, and a
 * click on the video also calls start().
 */
package com.obsavan.ui.guidev2mvp.view.activity;

import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.widget.VideoViewCus;
import com.rentaria.util.sp.SPUtils;
import com.utils.ImageManager;
import com.wx.wheelview.widget.WheelView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.guide_fourth_activity)
public class GuideFourthActivityMvp extends BaseActivity {



    @ViewById
    WheelView wheelView;
    @ViewById
    VideoViewCus videoView;
    @ViewById
    TextView titleText;
    @ViewById
    View appBarLayout;
    @ViewById
    ImageView videoThumb;

    @Click(R.id.iv_back)
    void onBackClick() {
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        appManager.finishActivity(this);
    }

    @AfterViews
    void init() {
        setStatusBarPadding(appBarLayout);

        titleText.setText(R.string.tv_the_guide_of_new_user);
        // Called only here, so returning to this screen does not reload the clip or replay the
        // animations.
        startVideo();

    }

    @Click(R.id.vv_video)
    void onVideoClick(){
        // Works together with the touch listener in startVideo: onTouch returns false, so the
        // touch is not consumed and this click handler still fires.
        videoView.start();
    }

    private void startVideo() {
        videoThumb.setImageDrawable(ImageManager.getThumbnail(context, R.raw.guide_5));

        videoView.setVideoPath("android.resource://" + getPackageName() + "/" + R.raw.guide_5);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
            }
        });

        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!videoView.isPlaying()) {
                    videoView.start();
                }
                return false;
            }
        });


        Animation gone = AnimationUtils.loadAnimation(this, R.anim.video_gone);
        videoThumb.startAnimation(gone);
        gone.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                videoThumb.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        Animation ani = AnimationUtils.loadAnimation(this, R.anim.video_scale);
        videoView.startAnimation(ani);
    }


    @Click(R.id.btn_next)
    void onNextClick() {
        // Mark the new-user guide as done, then close every guide screen
        Map<String, String> datas = new HashMap<>();
        // Written under key health_guide to the private other_file preferences before any screen
        // closes, so the record is saved before this screen finishes.
        datas.put("health_guide", "is Guide = false");
        SPUtils.saveDatas(context, "other_file", MODE_PRIVATE, datas);

        // Closes the earlier guide screens by class, naming the underscore subclasses, then
        // finishes this screen last.
        appManager.finishActivity(GuideFirstActivityMvp_.class);
        appManager.finishActivity(GuideSecondActivityMvp_.class);
        appManager.finishActivity(GuideThirdActivityMvp_.class);
        appManager.finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player when the screen is destroyed; the null check covers a view field that
        // was never bound.
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the clip plays stops it, closes this screen and returns false. Any other key,
        // or Back with the clip stopped, gets the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && videoView.isPlaying()) {
            videoView.stopPlayback();
            appManager.finishActivity(this);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }
}
