/*
 * Shows the complaint result screen: it sets the title, pads the app bar for the status bar, and
 * reads the service id, the service name and the stored user into fields.
 */
package com.obsavan.ui.appointmentservice.view.activity;

import android.view.View;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.rentaria.util.sp.SPUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @description 投诉建议反馈
 */
@EActivity(R.layout.complain_result_activity)
public class ComplainResultActivity extends BaseActivity {
    @ViewById
    TextView titleView, contentView, timeView;
    @ViewById
    View appBarLayout;
    private String serviceId, serviceName;
    @AfterViews
    void initViews(){
        serviceId = getIntent().getStringExtra("service_id");
        serviceName = getIntent().getStringExtra("service_NAME");
        // Loaded through SPUtils with this activity's context.
        userInfo = SPUtils.getUserInfo(context);
        setStatusBarPadding(appBarLayout);
        titleView.setText(R.string.complain_result);
    }

}
