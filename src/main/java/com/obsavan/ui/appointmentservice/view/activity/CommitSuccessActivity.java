/*
 * Shows one result screen for three outcomes, chosen by the come_from intent extra: 1 for a
 * submitted order, 2 for a complaint, 3 for an evaluation. setupViews reads the extras, hides the
 * back arrow and fills the title, result, intro and button texts. onActionClick then either opens
 * the order detail and finishes, or just finishes.
 */
package com.obsavan.ui.appointmentservice.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @desc 提交、投诉、评价成功页
 **/
@EActivity(R.layout.commit_success_activity)
public class CommitSuccessActivity extends BaseActivity {
    @ViewById(R.id.tv_see) TextView actionView;
    @ViewById(R.id.tv_title) TextView titleView;
    @ViewById(R.id.tv_intro) TextView introView;
    @ViewById(R.id.tv) TextView resultView;
    @ViewById(R.id.iv_back) ImageView backButton;
    @ViewById(R.id.app_bar_layout) View appBarView;
    private int comeFrom;
    private String orderNo;

    @AfterViews
    void setupViews() {
        // A missing come_from reads as 0, which matches no branch, so the layout's own texts stay
        // and a tap on the button does nothing.
        comeFrom = getIntent().getIntExtra("come_from", 0);
        orderNo = getIntent().getStringExtra("orderNo");
        backButton.setVisibility(View.GONE);
        setStatusBarPadding(appBarView);
        if (comeFrom == 1) {
            titleView.setText(R.string.commit_success);
            resultView.setText(R.string.commit_success);
            introView.setText(R.string.commit_success_note);
            actionView.setText(R.string.see_order);
        } else if (comeFrom == 2) {
            titleView.setText(R.string.complain_success);
            resultView.setText(R.string.complain_success);
            introView.setText(R.string.complain_success_remark);
            actionView.setText(R.string.finish);
        } else if (comeFrom == 3) {
            titleView.setText(R.string.evaluate_success);
            resultView.setText(R.string.evaluate_success);
            introView.setText(R.string.thank_your_evaluate);
            actionView.setText(R.string.finish);
        }
    }

    @Click(R.id.tv_see)
    void onActionClick() {
        if (comeFrom == 1) {
            bundle = new Bundle();
            bundle.putSerializable("orderNo", orderNo);
            // The detail screen is opened before this one is finished; orderNo is passed on as
            // read, null if the extra was absent.
            Navigator.openOrderDetail(context, bundle);
            appManager.finishActivity(this);
        } else if (comeFrom == 2 || comeFrom == 3) {
            appManager.finishActivity(this);
        }
    }

}
