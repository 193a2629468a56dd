/*
 * Hosts the account screen: a sliding tab bar over a pager with one deal list fragment per entry
 * of the deal_type string array, plus an intro dialog requested on open. Each array label is
 * compared with the all, income and expense strings to choose a type_all, type_in or type_out
 * fragment, and the same array gives the tab titles. The action text opens the filter screen
 * through Navigator.
 */
package com.obsavan.ui.myaccountmvp.view.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseFragmentActivity;
import com.obsavan.ui.homemvp.HomeRepository;
import com.obsavan.ui.homemvp.entity.DialogEntity;
import com.obsavan.ui.myaccountmvp.view.fragment.DealListFragmentViews;
import com.obsavan.widget.dialogfragment.HealthDataIntroDialog;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.my_account_activity_mvp)
public class MyAccountMainActivityMvp extends BaseFragmentActivity {

    @ViewById SlidingTabLayout tabLayout;
    @ViewById ViewPager viewPager;
    @ViewById TextView titleText;
    @ViewById TextView filterText;
    @ViewById View appBarLayout;
    @ViewById ImageView backImage;

    ArrayList<Fragment> fragments = new ArrayList<>();

    @AfterViews
    void initViews() {
        setStatusBarPadding(appBarLayout);
        titleText.setText(R.string.tv_my_account);
        filterText.setText(R.string.tv_shaixuan);
        loadIntroDialog();
        // A label that matches none of the three strings adds no fragment, so fragments and tab
        // titles line up only while every entry of the array matches one of them.
        for(String str : getResources().getStringArray(R.array.deal_type)){
            if(str.equals(getString(R.string.tv_all))){
                fragments.add(DealListFragmentViews.newInstance("type_all"));
            }else if(str.equals(getString(R.string.tv_getin))){
                fragments.add(DealListFragmentViews.newInstance("type_in"));
            }else if(str.equals(getString(R.string.tv_getout))){
                fragments.add(DealListFragmentViews.newInstance("type_out"));
            }

        }
        // Fragments were added in array order, so each tab title sits over the fragment built from
        // the same label.
        tabLayout.setViewPager(viewPager, getResources().getStringArray(R.array.deal_type), this, fragments);
    }

    /**
     * Asks for the intro dialog of the my-account module; when the returned message has an id,
     * that id is put into the page path and the dialog opens with the account title. The error
     * handler is empty, so a failed request shows nothing.
     */
    public void loadIntroDialog(){
        Map<String,Object> params = new HashMap<>();
        params.put("userId",SPUtils.getUserInfo(Utils.context).getUserId());
        params.put("userType","type_user");
        params.put("moduleType","type_my_account");
        params.put("clientType","type_user");
        // Sets the static needToast flag to false before this request.
        BaseSubscriber.needToast = false;
        new HomeRepository().getDialog(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                // The reply is a BaseObjEntityV2 whose message is a DialogEntity; a null id means
                // no dialog is shown.
                if(((DialogEntity)((BaseObjEntityV2)o).getMessage()).id != null){
                    HealthDataIntroDialog.getInstance(ApiConstants
                            .getH5Url("medcare/dest/client/clientModules/index.html?id=%s")
                            , ((DialogEntity)((BaseObjEntityV2)o).getMessage()).id,getString(R.string.tv_my_account))
                            .show(getSupportFragmentManager(), "");
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {
            }
        }),ParamUtils.convertParam(params));
    }

    @Click(R.id.tv_action)
    void onActionClicked() {
        // Passes pageSize to the filter screen that Navigator opens.
        Navigator.openDealFilter(pageSize);
    }
    @Click(R.id.iv_back)
    void onBackClicked(){
        activityUtils.finishActivity(this);
    }
}
