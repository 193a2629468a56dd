/*
 * Third guide step: collects weight and waistline on two wheel pickers while a guide video plays.
 * init creates a UserProfilePresenter, reads the stored UserInfo and builds both wheels. Picking a
 * value writes it with its unit into weightText or waistText, and those texts are the only place
 * the values are kept. The header rows work as an accordion, so opening one picker panel hides the
 * other. Next sends the values through updateUserInfo, and onUserInfoUpdated opens the fourth
 * guide step.
 */
package com.obsavan.ui.guidev2mvp.view.activity;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.usermvp.entity.UserInfo;
import com.obsavan.ui.usermvp.presenter.UserProfilePresenter;
import com.obsavan.ui.usermvp.view.view.interfaces.UserDoctorView;
import com.obsavan.widget.VideoViewCus;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.util.sp.SPUtils;
import com.utils.ImageManager;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * AndroidAnnotations builds the GuideThirdActivityMvp_ subclass from this annotation, and that
 * subclass binds the views and calls init.
 */
@EActivity(R.layout.guide_third_activity)
public class GuideThirdActivityMvp extends BaseActivity implements UserDoctorView{
    @ViewById
    VideoViewCus videoView;

    @ViewById
    TextView weightText,waistText,titleText;
    @ViewById
    WheelView waistWheel, weightWheel;
    @ViewById
    RelativeLayout weightLayout,waistLayout;
    @ViewById
    View appBarLayout;

    @Click(R.id.iv_back)
    void finishGuide() {
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        activityUtils.finishActivity(this);
    }

    @AfterViews
    void init() {
        setStatusBarPadding(appBarLayout);
        presenter = new UserProfilePresenter(this);
        // buildParams later reads userId from this value, so it must be loaded before next can be
        // tapped.
        userInfo = SPUtils.getUserInfo(context);

        titleText.setText(R.string.tv_the_guide_of_new_user);

        setupWheels();
        
    }

    @ViewById
    ImageView videoThumb;

    /**
     * Same video setup as the previous guide step, here with the guide_4 resource, and it is rerun
     * on every onResume.
     */
    private void startVideo() {
        videoThumb.setImageDrawable(ImageManager.getThumbnail(context, R.raw.guide_4));
        videoView.setVideoPath("android.resource://" + getPackageName() + "/" + R.raw.guide_4);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
            }
        });

        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap restarts a stopped video. Returning false leaves the touch for other
                // handlers.
                if (!videoView.isPlaying()) {
                    videoView.start();
                }
                return false;
            }
        });

        Animation am = AnimationUtils.loadAnimation(this, R.anim.video_gone);
        videoThumb.startAnimation(am);
        am.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The thumbnail is hidden only once the fade animation has ended.
                videoThumb.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        Animation a2 = AnimationUtils.loadAnimation(this, R.anim.video_scale);
        videoView.startAnimation(a2);
    }

    private void setupWheels() {
        // The wheels hold strings, not numbers: weights run "30" to "199" (170 entries) and waists
        // "30" to "149" (120 entries).
        final List weights = new ArrayList<>();
        final List waists = new ArrayList<>();
        for (int i = 30; i < 200; i++) {
            weights.add(i + "");
        }
        for (int j = 30; j < 150; j++) {
            waists.add(j + "");
        }
        // One style instance is shared by both wheels
        WheelView.WheelViewStyle wheelStyle = new WheelView.WheelViewStyle();
        wheelStyle.backgroundColor = getResources().getColor(R.color.wtc_v2);
        wheelStyle.holoBorderColor = getResources().getColor(R.color.gray_light_1_v2);
        wheelStyle.selectedTextColor = getResources().getColor(R.color.tv_bg_blue_c1);
        wheelStyle.textColor = getResources().getColor(R.color.gray_light_2_v2);
        wheelStyle.selectedTextSize = getResources().getDimensionPixelSize(R.dimen.text_size_f6);
        weightWheel.setStyle(wheelStyle);
        weightWheel.setWheelData(weights);
        weightWheel.setSkin(WheelView.Skin.Holo);
        // Five rows of the wheel are visible at once.
        weightWheel.setWheelSize(5);
        weightWheel.setWheelAdapter(new com.wx.wheelview.adapter.ArrayWheelAdapter(context));

        for (int index=0;index < weights.size();index++){
            // Because values start at 30, the entry "50" sits at index 20 and becomes the initial
            // selection.
            if (Integer.valueOf((String)weights.get(index)) == 50){
                weightWheel.setSelection(index);
            }
        }

        weightWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // position indexes straight into the list, so index 20 shows "50 kg".
                weightText.setText((String)weights.get(position)+" kg");
            }
        });

        waistWheel.setStyle(wheelStyle);
        waistWheel.setWheelData(waists);
        waistWheel.setSkin(WheelView.Skin.Holo);
        waistWheel.setWheelSize(5);
        waistWheel.setWheelAdapter(new com.wx.wheelview.adapter.ArrayWheelAdapter(context));

        for (int index=0;index < waists.size();index++){
            // Waist 80 sits at index 50 (80 − 30), which becomes the initial selection.
            if (Integer.valueOf((String)waists.get(index)) == 80){
                waistWheel.setSelection(index);
            }
        }

        waistWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // The text carries the " cm" unit, which buildParams strips again.
                waistText.setText((String)waists.get(position)+" cm");
            }
        });
    }


    /**
     * Toggles the tapped panel. Opening one panel hides the other and resets its arrow, so at most
     * one panel is visible at a time.
     */
    @Click({R.id.rl_weight_click,R.id.rl_waistline_click})
    void onUnitClick(View view){
        switch (view.getId()){
            case R.id.rl_weight_click:
                if (weightLayout.getVisibility() == View.VISIBLE){
                    weightLayout.setVisibility(View.GONE);
                    // Closing swaps the weight arrow to icon_shouqi_x, the same icon used for any
                    // closed panel.
                    Drawable drawable= getResources().getDrawable(R.mipmap.icon_shouqi_x);
                    weightText.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
                }else {
                    weightLayout.setVisibility(View.VISIBLE);
                    waistLayout.setVisibility(View.GONE);
                    Drawable wasitDrawable= getResources().getDrawable(R.mipmap.icon_shouqi_x);
                    waistText.setCompoundDrawablesWithIntrinsicBounds(null,null,wasitDrawable,null);
                    // The opened panel's text gets the icon_zhankai_x arrow.
                    Drawable drawable= getResources().getDrawable(R.mipmap.icon_zhankai_x);
                    weightText.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
                }
                break;
            case R.id.rl_waistline_click:
                if (waistLayout.getVisibility() == View.VISIBLE){
                    waistLayout.setVisibility(View.GONE);
                    // Closing the waist panel mirrors the weight case above.
                    Drawable drawable= getResources().getDrawable(R.mipmap.icon_shouqi_x);
                    waistText.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
                }else {
                    waistLayout.setVisibility(View.VISIBLE);
                    weightLayout.setVisibility(View.GONE);
                    Drawable wasitDrawable= getResources().getDrawable(R.mipmap.icon_shouqi_x);
                    weightText.setCompoundDrawablesWithIntrinsicBounds(null,null,wasitDrawable,null);
                    Drawable drawable= getResources().getDrawable(R.mipmap.icon_zhankai_x);
                    waistText.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
                }
                break;
        }
        
    }
    
    @Click(R.id.btn_next)
    void submitMeasures(){
        // The request sends whatever values the two texts hold at this moment.
        presenter.updateUserInfo(buildParams());
    }
    
    public HashMap<String,Object> buildParams(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("userId",userInfo.userId);
        params.put("userType","type_user");
        // Only the unit letters are removed, so "50 kg" is sent as "50 " with a trailing space.
        params.put("weight",weightText.getText().toString().replace("kg",""));
        // The waist value is sent the same way, for example "80 cm" becomes "80 ".
        params.put("waistline",waistText.getText().toString().replace("cm",""));
        return params;
    }

    private UserProfilePresenter presenter;
    @Override
    public void onUserInfoLoaded(BaseObjEntityV2<UserInfo> data) {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before the views were bound.
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the video is playing, back stops it and finishes the activity. Otherwise the
        // default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && videoView.isPlaying()) {
            videoView.stopPlayback();
            activityUtils.finishActivity(this);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startVideo();
    }

    @Override
    public void onUserInfoUpdated(BaseObjEntityV2<UserInfo> data) {
        // The guide advances only when the response and its message are both non-null. Otherwise
        // the user stays on this step.
        if (data != null && data.getMessage() != null){
            Navigator.toGuideFourth(context);
        }
    }

    @Override
    public void showDoctorInfo(BaseObjEntityV2<DoctorInfo> data) {

    }
}
