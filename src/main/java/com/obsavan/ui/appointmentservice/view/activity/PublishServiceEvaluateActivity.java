/*
 * Lets the user rate a service on four star bars and write a text review, then submits both with
 * the service and order ids. init reads orderNo and service_id from the intent and hooks each bar
 * to setScoreLabel, so each label follows its chosen stars. The submit click checks the bars and
 * the text, builds the request from them and the stored user info, and hands it to the presenter.
 * onAction then moves on to the next screen and closes this one.
 */
package com.obsavan.ui.appointmentservice.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentservice.presenter.CommentSubmitPresenter;
import com.obsavan.ui.appointmentservice.view.callback.ActionCallback;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.widget.RatingBarView;
import com.rentaria.util.LogUtils;
import com.rentaria.util.sp.SPUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @description 评价服务
 */
@EActivity(R.layout.publish_service_evaluate_activity)
public class PublishServiceEvaluateActivity extends BaseActivity implements ActionCallback {

    @ViewById
    TextView titleText;
    @ViewById
    TextView scoreText;
    @ViewById
    TextView responseTimeText;
    @ViewById
    TextView qualityText;
    @ViewById
    TextView attitudeText;
    @ViewById
    RatingBarView scoreBar;
    @ViewById
    RatingBarView responseBar;
    @ViewById
    RatingBarView qualityBar;
    @ViewById
    RatingBarView attitudeBar;
    @ViewById
    EditText contentEdit;
    @ViewById
    View appBarLayout;//状态栏

    /**
     * Both come from the intent extras the order detail screen writes, and both are sent unchanged
     * with the comment.
     */
    private String serviceId;
    private String orderNo;
    private CommentSubmitPresenter evaluatePresenter;

    // This method is called just after the Activity has been created and all Views injected
    @AfterViews
    void init() {
        orderNo = getIntent().getStringExtra("orderNo");
        serviceId = getIntent().getStringExtra("service_id");
        setStatusBarPadding(appBarLayout);
        titleText.setText(getString(R.string.service_evaluate));
        // Must be read before any submit, because buildParams takes userId, realName and account
        // from it.
        userInfo = SPUtils.getUserInfo(context);
        evaluatePresenter = new CommentSubmitPresenter(context, this);
        // Each bar updates only its own label; the four listeners differ only in the label they
        // pass.
        attitudeBar.setOnRatingListener(new RatingBarView.OnRatingListener() {
            @Override
            public void onRating(Object source, int rating) {
                setScoreLabel(rating, attitudeText);
            }
        });
        qualityBar.setOnRatingListener(new RatingBarView.OnRatingListener() {
            @Override
            public void onRating(Object source, int rating) {
                setScoreLabel(rating, qualityText);
            }
        });

        responseBar.setOnRatingListener(new RatingBarView.OnRatingListener() {
            @Override
            public void onRating(Object source, int rating) {
                setScoreLabel(rating, responseTimeText);
            }
        });

        scoreBar.setOnRatingListener(new RatingBarView.OnRatingListener() {
            @Override
            public void onRating(Object source, int rating) {
                setScoreLabel(rating, scoreText);
            }
        });
    }

    /**
     * Maps a star count of 1 to 5 to a word running from evaluate_bad to
     * evaluate_very_satisfaction; any other count, such as 0, leaves the label text as it was.
     */
    private void setScoreLabel(int rating, TextView textView) {
        switch (rating) {
            case 1:
                textView.setText(getString(R.string.evaluate_bad));
                break;
            case 2:
                textView.setText(getString(R.string.evaluate_dissatisfaction));
                break;
            case 3:
                textView.setText(getString(R.string.evaluate_general));
                break;
            case 4:
                textView.setText(getString(R.string.evaluate_satisfaction));
                break;
            case 5:
                textView.setText(getString(R.string.evaluate_very_satisfaction));
                break;
        }
    }

    @Click({R.id.rl_left, R.id.tv_bottom})
    void onActionClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                ActivityUtils.finishActivity();
                break;
            case R.id.tv_bottom:
                // The checks run in a fixed order: attitude, quality, response time, overall
                // score, then text. The first failure shows its toast and stops. A star count of 0
                // means that bar was not rated.
                if(attitudeBar.getStarCount()==0){
                    ToastUtils2.shortToast("请给服务态度打分");
                    return;
                }
                if(qualityBar.getStarCount()==0){
                    ToastUtils2.shortToast("请给服务质量打分");
                    return;
                }
                if(responseBar.getStarCount()==0){
                    ToastUtils2.shortToast("请给服务响应时间打分");
                    return;
                }
                if(scoreBar.getStarCount()==0){
                    ToastUtils2.shortToast("请服务评分打分");
                    return;
                }
                // Text made only of spaces counts as empty here, although buildParams sends the
                // text untrimmed.
                if(TextUtils.isEmpty(contentEdit.getText().toString().trim())){
                    ToastUtils2.shortToast("请填写心得");
                    return;
                }
                evaluatePresenter.submitComment(buildParams());
                break;
        }
    }

    /**
     * Scores go in as integer star counts, which are nonzero after the submit checks. userType is
     * the fixed string type_user, as in the order detail cancel request.
     */
    private Map<String, Object> buildParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("serviceId", serviceId);
        map.put("orderNo", orderNo);
        map.put("userId", userInfo.userId);
        map.put("userType", "type_user");
        map.put("userName", userInfo.realName);
        map.put("userAccount", userInfo.account);
        map.put("attitudeScore", attitudeBar.getStarCount());
        map.put("responseScore",  responseBar.getStarCount());
        map.put("qualityScore", qualityBar.getStarCount());
        map.put("serviceScore", scoreBar.getStarCount());
        map.put("content", contentEdit.getText().toString());
        LogUtils.e(map);
        return map;
    }

    @Override
    public void onAction() {
        bundle = new Bundle();
        bundle.putSerializable("come_from", 3);
        Navigator.startAfterServiceEvaluate(context, bundle);
        ActivityUtils.finishActivity(this);
    }
}
