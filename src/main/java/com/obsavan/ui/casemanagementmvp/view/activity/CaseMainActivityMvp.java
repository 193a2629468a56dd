/*
 * Hosts two tabs for one user's cases, a web fragment and a list fragment, in a ViewPager driven
 * by a SlidingTabLayout. initViews reads the user id and the starting tab from the intent and
 * builds the fragments in a fixed order. It binds them with titles from R.array.case_manager,
 * requests the intro dialog and then selects the starting tab. Unlike CaseListActivityMvp, the
 * intent user id is passed to both fragments with no fallback to the signed-in user.
 */
package com.obsavan.ui.casemanagementmvp.view.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseFragmentActivity;
import com.obsavan.ui.casemanagementmvp.view.fragment.CaseListFragment;
import com.obsavan.ui.casemanagementmvp.view.fragment.CaseWebFragment;
import com.obsavan.ui.homemvp.HomeRepository;
import com.obsavan.ui.homemvp.entity.DialogEntity;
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
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.case_main_activity_mvp)
public class CaseMainActivityMvp extends BaseFragmentActivity {

    @ViewById(R.id.tv_title)
    TextView titleView;

    @ViewById(R.id.sl_title)
    SlidingTabLayout tabLayout;

    @ViewById(R.id.vp_content)
    ViewPager viewPager;

    @ViewById(R.id.app_bar_layout)
    View appBarLayout;


    /**
     * Index 0 is the web fragment and index 1 the list fragment; the titles and
     * INTENT_CURRENT_ITEM match them by position.
     */
    private List<Fragment> fragments;

    /**
     * Defaults to 0, so without the extra the web tab opens first.
     */
    private int currentTab;

    private String userId;

    @SuppressWarnings("ResourceType")
    @AfterViews
    void initViews(){
        setStatusBarPadding(appBarLayout);
        // There is no fallback here; a missing extra passes a null userId to both fragments.
        userId = getIntent().getStringExtra("intent_userid");
        currentTab = getIntent().getIntExtra("INTENT_CURRENT_ITEM",0);
        titleView.setText(R.string.case_managerment);
        fragments = new ArrayList<>();
        fragments.add(CaseWebFragment.newInstance(userId));
        fragments.add(CaseListFragment.newInstance(userId));
        // The raw ArrayList cast works because fragments is built as an ArrayList above.
        tabLayout.setViewPager(viewPager,getResources().getStringArray(R.array.case_manager),
                this,(ArrayList)fragments);
        showIntroDialog();
        // The tab is selected only after setViewPager, so the pager already holds both fragments.
        tabLayout.setCurrentTab(currentTab);
    }



    @Click(R.id.iv_back)
    void onBackClick(){
        appManager.finishActivity(CaseMainActivityMvp.this);
    }

    /**
     * Sends the same request as CaseListActivityMvp.showIntroDialog: the signed-in user's id from
     * SPUtils, with failures ignored.
     */
    public void showIntroDialog(){
        Map<String,Object> params = new HashMap<>();
        params.put("userId", SPUtils.getUserInfo(Utils.context).getUserId());
        params.put("userType","type_user");
        params.put("moduleType","type_cause_book");
        params.put("clientType","type_user");
        BaseSubscriber.needToast = false;
        new HomeRepository().getDialog(new BaseSubscriber<BaseObjEntityV2<DialogEntity>>(Utils.context,
                new SubscriberOnNextListener<BaseObjEntityV2<DialogEntity>>() {
                    @Override
                    public void onNext(BaseObjEntityV2<DialogEntity> entity) {
                        // A null id in the reply means no dialog is shown.
                        if (entity.getMessage().id!=null){
                            HealthDataIntroDialog.getInstance(ApiConstants.getH5Url(("medcare/dest/client/clientModules/index.html?id=%s")),
                                    entity.getMessage().id,getString(R.string.case_managerment)).show(getSupportFragmentManager(),"");
                        }
                    }
                }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object message) {

            }
        }),ParamUtils.convertParam(params));
    }
}
