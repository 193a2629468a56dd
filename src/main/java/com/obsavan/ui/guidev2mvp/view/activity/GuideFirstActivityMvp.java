/*
 * Runs the first new-user guide screen: it plays a bundled intro clip and offers a wheel of step
 * targets taken from the step_setting array, then hands the chosen value to GuidePresenter when
 * Next is pressed. init() builds the presenter, the title and the wheel once the views are bound,
 * and onResume() starts the video each time the screen comes forward, fading the thumbnail out and
 * scaling the video in. The wheel's selection listener copies the chosen entry into stepText, and
 * onNextClick saves that text. The presenter answers through GuideStepView, where only
 * showStepSetting acts, by moving on to the second guide screen.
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
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.guidev2mvp.entity.IllnessBase;
import com.obsavan.ui.guidev2mvp.entity.IndexData;
import com.obsavan.ui.guidev2mvp.entity.StepSetting;
import com.obsavan.ui.guidev2mvp.presenter.GuidePresenter;
import com.obsavan.ui.guidev2mvp.view.callback.GuideStepView;
import com.obsavan.widget.VideoViewCus;
import com.utils.ImageManager;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.guide_first_activity)
public class GuideFirstActivityMvp extends BaseActivity implements GuideStepView {


    @ViewById
    WheelView wheelView;
    @ViewById
    VideoViewCus videoView;
    @ViewById
    TextView stepText;
    @ViewById
    TextView titleText;
    @ViewById
    View appBarLayout;
    @ViewById
    ImageView videoThumb;

    /**
     * Created in init() with this activity as its GuideStepView, so results of saveStepSetting
     * come back through the callbacks below.
     */
    private GuidePresenter presenter;

    @Click(R.id.iv_back)
    void onBackClick() {
        // Stops playback only if a clip is running, then closes this screen through appManager.
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        appManager.finishActivity(this);
    }

    @AfterViews
    void init() {
        setStatusBarPadding(appBarLayout);
        presenter = new GuidePresenter(this, context);
        titleText.setText(R.string.tv_the_guide_of_new_user);
        initWheel();
    }

    /**
     * Called from onResume, so it runs again each time the screen returns to the foreground,
     * resetting the path, the listeners and both animations.
     */
    private void startVideo() {
        videoThumb.setImageDrawable(ImageManager.getThumbnail(context, R.raw.guide_2));
        // The android.resource URI, built from the package name and the raw resource id, points
        // the view at the bundled guide_2 clip; playback begins in onPrepared, not here.
        videoView.setVideoPath("android.resource://" + getPackageName() + "/" + R.raw.guide_2);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
            }
        });

        // Tapping a paused or finished clip restarts it; returning false leaves the touch
        // unconsumed, so the view's normal touch handling still runs.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!videoView.isPlaying()) {
                    videoView.start();
                }
                return false;
            }
        });
        // The thumbnail stays over the video until this animation ends, and is then set to GONE so
        // it no longer covers the clip.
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

    private void initWheel() {
        List<String> steps = new ArrayList<>();
        // Copied into a List because setWheelData and the selection listener both work on a list.
        String[] stepArr = getResources().getStringArray(R.array.step_setting);
        for (String s : stepArr) {
            steps.add(s);
        }

        WheelView.WheelViewStyle red_skin = new WheelView.WheelViewStyle();
        red_skin.backgroundColor = getResources().getColor(R.color.wtc_v2);
        red_skin.holoBorderColor = getResources().getColor(R.color.gray_light_1_v2);
        red_skin.selectedTextColor = getResources().getColor(R.color.tv_bg_blue_c1);
        red_skin.textColor = getResources().getColor(R.color.gray_light_2_v2);
        red_skin.selectedTextSize = getResources().getDimensionPixelSize(R.dimen.text_size_f6);

        wheelView.setStyle(red_skin);
        wheelView.setWheelData(steps);
        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setWheelSize(5);
        wheelView.setWheelAdapter(new com.wx.wheelview.adapter.ArrayWheelAdapter(context));

        // Preselect the 5000-step entry
        for (int i = 0; i < steps.size(); i++) {
            // Every entry must parse as an integer, or Integer.valueOf throws
            // NumberFormatException; the Integer unboxes, so == compares values. If several
            // entries equal 5000 the last one is selected, and if none does the wheel keeps its
            // default position.
            if (Integer.valueOf(steps.get(i))==5000){
                wheelView.setSelection(i);
            }
        }
        // The chosen entry goes into stepText, which onNextClick reads back, so the value saved is
        // whatever text this listener last wrote.
        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int pos, Object o) {
                stepText.setText(steps.get(pos));
            }
        });


    }

    @Click(R.id.btn_next)
    void onNextClick() {
        // Navigation does not happen here; it waits for the presenter to answer through
        // showStepSetting.
        presenter.saveStepSetting(stepText.getText().toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases playback when the screen goes away; the null check covers a view field that was
        // never bound.
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startVideo();
    }

    @Override
    public void showStepSetting(StepSetting setting) {
        // Moves on to the second guide screen; the setting passed in is not read.
        Navigator.toGuideSecond(context);

    }

    @Override
    public void showIndexData(List<IndexData> indexDatas) {

    }

    @Override
    public void onSaveResult(boolean isSuccess, String message) {

    }

    @Override
    public void showIllnessList(List<IllnessBase> datas) {

    }

    @Override
    public void onFinish() {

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
