/*
 * Shows a list of health tools and, when the server offers one, an intro dialog for the health
 * assessment module. The generated subclass HospToolActivityV2_ fills the view fields and then
 * calls initViews. initViews sets up the title, the list layout and the presenter, fires the
 * dialog request, and asks the presenter for data. The presenter reports back through
 * showHealthData, which builds the list adapter. The dialog request and the data load run
 * independently, so either may finish first.
 */
package com.obsavan.ui.homemvp.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseFragmentActivity;
import com.obsavan.ui.homemvp.HomeRepository;
import com.obsavan.ui.homemvp.adapter.HealthToolAdapter;
import com.obsavan.ui.homemvp.entity.DialogEntity;
import com.obsavan.ui.homemvp.entity.HelthData;
import com.obsavan.ui.homemvp.presenter.HealthDataPresenter;
import com.obsavan.ui.homemvp.view.contract.HealthDataView;
import com.obsavan.widget.dialogfragment.HealthDataIntroDialog;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.hosp_tool_activity_v2)
public class HospToolActivityV2 extends BaseFragmentActivity implements HealthDataView {


    /**
     * Assigned in HospToolActivityV2_.onViewChanged from the ids rv_content, tv_title and
     * app_bar_layout before initViews runs, so they are null until the content view is set.
     */
    @ViewById
    RecyclerView rvContent;
    @ViewById
    TextView tvTitle;
    @ViewById
    View appBarLayout;

    private HealthDataPresenter presenter;
    private HealthToolAdapter adapter;

    @AfterViews
    void initViews() {
        setStatusBarPadding(appBarLayout);
        // The presenter receives this activity as its HealthDataView, so it must exist before
        // loadHealthData at the end of this method.
        presenter = new HealthDataPresenter(context, this);
        tvTitle.setText(R.string.tv_health_assessment);
        loadHealthTest();
        userInfo = SPUtils.getUserInfo(context);
        // The layout manager is set before any data arrives so that the adapter attached later in
        // showHealthData can lay out its rows.
        rvContent.setLayoutManager(new LinearLayoutManager(context));
        presenter.loadHealthData();
    }

    /**
     * Builds a fixed request map with the stored user's id and type keys, converts it with
     * ParamUtils, and asks HomeRepository for the module dialog. On success it shows
     * HealthDataIntroDialog only when the returned DialogEntity id is not null.
     */
    public void loadHealthTest() {
        Map<String, Object> param = new HashMap<>();
        param.put("userId", SPUtils.getUserInfo(Utils.context).getUserId());
        param.put("userType", "type_user");
        param.put("moduleType", "type_heathy_test");
        param.put("clientType", "type_user");

        // This is a static field on BaseSubscriber, so clearing it here reaches beyond this one
        // request, and nothing in this class sets it back.
        BaseSubscriber.needToast = false;
        new HomeRepository().getDialog(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                // Show the intro dialog only when the server returned a module id
                if (((DialogEntity) ((BaseObjEntityV2) o).getMessage()).id != null) {
                    // The URL template still contains %s; the template and the id go to the dialog
                    // as separate arguments, and the dialog is shown under an empty tag.
                    HealthDataIntroDialog.getInstance(ApiConstants.getH5Url("medcare/dest/client/clientModules/index.html?id=%s"),
                            ((DialogEntity) ((BaseObjEntityV2) o).getMessage()).id,
                            getString(R.string.tv_health_assessment))
                            .show(getSupportFragmentManager(), "");
                }
            }
        }, new SubscriberOnErrorListener() {
            // A failed request is dropped silently and no dialog appears.
            @Override
            public void onError(Object e) {

            }
        }), ParamUtils.convertParam(param));
    }


    /**
     * The subclass binds this only when the layout contains an iv_back view.
     */
    @Click(R.id.iv_back)
    void onBackClick() {
        activityUtils.finishActivity(this);
    }

    @Override
    public void showHealthData(List<HelthData> helthDatas) {
        // Each call builds a new adapter over the given list, with false as its third argument,
        // and replaces any earlier adapter.
        adapter = new HealthToolAdapter(context, helthDatas, false);
        rvContent.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
