/*
 * Screen shown after a successful signing: it shows a title passed in the intent, closes on back,
 * and on its done button closes itself, broadcasts an order status change and opens the home
 * screen carrying a flag.
 */
package com.obsavan.ui.chronicdiseaseservicemvp.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.chronicdiseaseservicemvp.entity.OrderStatusChangeEvent;
import com.rentaria.rxbus.RxBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.sign_success_activity)
public class SignSuccessActivity extends BaseActivity {

    @ViewById
    View appBarLayout;

    @ViewById
    TextView titleText;

    @ViewById
    TextView seeText;

    @AfterViews
    void initViews() {
        //配置statusBar的layout
        setStatusBarPadding(appBarLayout);

        // A missing or empty "title" extra leaves the title text blank.
        String title = getIntent().getStringExtra("title");
        if (title == null || TextUtils.isEmpty(title))
            titleText.setText("");
        else
            titleText.setText(title);
    }

    @Click(R.id.rl_left)
    void onBackClick(){
        appManager.finishActivity(this);
    }

    @Click(R.id.tv_see)
    void onDoneClick() {
        appManager.finishActivity(this);
        // Posted on the default bus so subscribers alive at that moment can react; the home screen
        // additionally receives "order_status_change" set to true in its bundle.
        RxBus.getDefault().post(new OrderStatusChangeEvent());

        bundle = new Bundle();
        bundle.putSerializable("order_status_change", true);
        Navigator.toHome(activity, bundle);
    }
}
