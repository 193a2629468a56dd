/*
 * Shows a titled screen that holds a QuestionRecordFragment in fl_question_record_activity and
 * closes when the back icon is tapped.
 */
package com.obsavan.ui.question_im_mvp.view;

import android.content.Intent;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseFragmentActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.question_record_activity)
public class QuestionRecordActivity extends BaseFragmentActivity {
    @ViewById
    TextView tv_title;

    @AfterViews
    void setupViews() {
        tv_title.setText(R.string.question_record);
        // Uses add only when fl_question_record_activity holds no fragment yet, e.g. not restored from saved state.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_question_record_activity) == null) {
            // commit runs the add asynchronously after setupViews returns.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_question_record_activity, QuestionRecordFragment.newInstance()).commit();
        }
    }

    @Click(R.id.iv_back)
    void closeOnBack() {
        // Calls finish directly, where other screens in this package go through appManager.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
